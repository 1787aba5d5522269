/*
 * Static string helpers: a reversible shift of every character by a fixed seed, UTF-8 URL encoding
 * and decoding, checks that a string is all CJK ideographs or all ASCII letters and digits, and
 * removal of tag-like markup. The only shared value is the SEED constant, used by the shift pair,
 * so encryption and deciphering undo each other. No method keeps state, so calls need no order.
 */
package com.mivotro.hangzhou.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class CodeString {

    //加密的种子
    private static final int SEED = 2;


    /**
     * 数据加密
     * @param str  需加密的字符串
     * @return
     */
    public static String encryption(String str) {

        // Null and whitespace-only input both come back as "", not null and not the original
        // blanks.
        if (str == null || str.trim().equals("")) {
            str = "";
        }
        if (!str.trim().equals("")) {
            char[] chars = str.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) (chars[i] + SEED);
            }
            str = new String(chars);
            return str;
        }
        return str;
    }

    /**
     * 解密
     * @param str   需要解密的字符串
     * @return
     */
    public static String deciphering(String str) {

        if (str == null || str.trim().equals("")) {
            str = "";
        }
        if (!str.trim().equals("")) {
            char[] chars = str.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                // Reverses the shift; for example "c" minus 2 gives "a", which encryption turned
                // into "c".
                chars[i] = (char) (chars[i] - SEED);
            }
            str = new String(chars);
            return str;
        }
        return str;
    }

    /**
     * utf转中文
     *
     * @param titleStr utf字符串
     * @return
     */
    public static String getGBKString(String titleStr) {

        // If the UTF-8 charset were rejected, the stack trace is printed and this null is
        // returned.
        String title = null;
        try {
            if (titleStr == null) {
                title = "";
            } else {
                // Turns "%" escapes back into characters and "+" into a space, so "a+b%21" becomes
                // "a b!".
                title = URLDecoder.decode(titleStr, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return title;
    }

    /**
     * 中文转utf
     */
    public static String getUtfString(String titleStr) {
        String title = null;
        try {
            if (titleStr == null) {
                title = "";
            } else {
                // Spaces become "+" and non-ASCII characters become "%" escapes of their UTF-8
                // bytes.
                title = URLEncoder.encode(titleStr, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return title;
    }

    /**
     * 判断字符串是否全部为中文字符
     *
     * @param str String
     * @return boolean
     */
    public static boolean isChinese(String str) {
        // An empty string skips the loop and returns true; a null string throws a
        // NullPointerException.
        boolean result = true;
        for (int i = 0; i < str.length(); i++) {
            int temp = (int) str.charAt(i);
            // Accepts 0x4E00 up to 0x9FA5 inclusive. The first char outside that range returns
            // false.
            if (temp >= 0x4E00 && temp <= 0x9FA5) {
                result = true;
            } else {
                result = false;
                return result;
            }
        }
        return result;
    }

    /**
     * 判断用户名的格式
     *
     * @param password String
     * @return boolean
     */
    public static boolean userCodeFormat(String password) {
        char[] c = password.toCharArray();
        boolean flag = true;
        for (int i = 0; i < c.length; i++) {
            int temp = (int) c[i];
            // Accepts only a-z (97 to 122), A-Z (65 to 90) and 0-9 (48 to 57); an empty string
            // returns true.
            if ((temp >= 97) && (temp <= 122) || (temp >= 65) && (temp <= 90) || (temp >= 48) && (temp <= 57)) {
                flag = true;
            } else {
                return false;
            }
        }
        return flag;
    }
    /**
     * 将网络获取的字符串进行过滤
     *
     * @param equireContext
     * @return
     */
    public static String splitAndFilterString(String equireContext) {

        if (equireContext == null || equireContext.trim().equals("")) {
            return "";
        }
        // Drops anything between < and >, then any leftover "(", "/", ">", ")" or "<". For
        // example, "<b>a(b)</b>" becomes "ab".
        equireContext = equireContext.replaceAll("//&[a-zA-Z]{1,10};", "")
                .replaceAll("<[^>]*>", "").replaceAll("[(/>)<]", "");
        return equireContext;
    }


}
