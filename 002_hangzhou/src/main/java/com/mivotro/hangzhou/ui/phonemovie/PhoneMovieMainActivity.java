package com.mivotro.hangzhou.ui.phonemovie;

/**
 * 作用描述：手机电影票首页，便民菜单按此名称打开，界面即MovieMainActivity
 */
public class PhoneMovieMainActivity extends MovieMainActivity {
}
