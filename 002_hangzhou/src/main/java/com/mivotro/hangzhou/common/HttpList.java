/*
 * Keeps, as public static final String fields, the fixed web addresses that other code reads by
 * name when it opens a page. The class has no methods and no mutable state, so there is no call
 * order to keep. Each field is set from a string literal, which makes it a compile-time constant
 * that javac copies into every class using it. After editing a value, the classes that read it
 * must be recompiled too, or they keep the old text. Values are kept as written here: no encoding,
 * trimming or joining of parameters happens in this class.
 */
package com.mivotro.hangzhou.common;

/**
 * 存储应用相关的链接
 */
public class HttpList {
	/**
	 * Keys in this query are spelled areaCode and columnId with capitals, while most constants
	 * below spell them areacode and columnid. Query keys are plain text and this class does not
	 * normalise them, so keep each entry's own spelling when copying parameters between entries.
	 */
	public final static String WUYIGONG_HTTP = "http://hangzhou.wap.wxcs.cn/bcp-server/ajax/AppPageServlet?version=m&resCode=SV000002000824&areaCode=330100&columnId=&areaName=hangzhou&jumpType=1"; //五一公
	
	/**
	 * The resName value is raw non-ASCII text inside the literal, not percent-encoded, and nothing
	 * in this class encodes it. resCode and resourceid repeat one identifier, so editing only one
	 * of them leaves the pair disagreeing.
	 */
	public final static String HUOCHECHAXUN_HTTP = "http://hangzhou.busditu.net/ticket_index.aspx?sticket=&areacode=330100&resName=火车查询&portaltype=2&columnid=&areaId=330100&version=3&jumpType=1&usessionid=&areaName=hangzhou&resCode=SV330000000003&resourceid=SV330000000003";
	/**
	 * Differs from HUOCHECHAXUN_HTTP only in the page before the query and in the resName, resCode
	 * and resourceid values. The shared keys sticket, usessionid and columnid are left empty in
	 * both.
	 */
	public final static String ZIJIACHECHACUN_HTTP = "http://hangzhou.busditu.net/selfdrive_index.aspx?sticket=&areacode=330100&resName=自驾车路线查询&portaltype=2&columnid=&areaId=330100&version=3&jumpType=1&usessionid=&areaName=hangzhou&resCode=SV330000000028&resourceid=SV330000000028";
	
	/**
	 * Begins a run of entries on one common host that all end in the same tail: an empty sticket,
	 * then areacode=330100 and portaltype=2. No shared constant or concatenation builds that tail,
	 * so a change to it must be made in each literal separately.
	 */
	public final static String GONGSHIGONGGAO_HTTP = "http://wap.139hz.com/wap2/hw/gonggao/?sticket=&areacode=330100&portaltype=2";//公示公告
	public final static String CPCX_HTTP = "http://wap.139hz.com/wap2/hw/Lottery/?sticket=&areacode=330100&portaltype=2";			//彩票查询
	public final static String SHEBAOZHENGCE_HTTP = "http://wap.139hz.com/wap2/hw/shebao/?sticket=&areacode=330100&portaltype=2";		//社保政策
	public final static String ZHIHUIGONGYI_HTTP = "http://wap.139hz.com/wap2/hw/zhihuihz/zhhz.jsp?sticket=&areacode=330100&portaltype=2";				//智慧公益
	/**
	 * Unlike the raw resName text in the entries above, this type value is already percent-encoded
	 * and must not be encoded a second time. The next three entries use the same list page, or a
	 * sibling page, with a different encoded value.
	 */
	public final static String ZAOZHIDAO_HTTP = "http://wap.139hz.com/wap2/hw/groupNews/list.jsp?areacode=330100&portaltype=2&type=%E6%97%A9%E7%9F%A5%E9%81%93";				//早知道
	public final static String BENDI_HTTP = "http://wap.139hz.com/wap2/hw/groupNews/list.jsp?areacode=330100&portaltype=2&type=%E6%9C%AC%E5%9C%B0";				//本地
	/**
	 * The biaoqian key holds a percent-encoded tag and comes with type=1 and cityName. TUHAO,
	 * HEALTHY, LIFE, LICAI and CHENGSHI reach the same page with only biaoqian changed. TUHAO,
	 * HEALTHY, LIFE and CHENGSHI list type=1 first, while LICAI keeps this entry's order.
	 */
	public final static String REDIAN_HTTP = "http://wap.139hz.com/wap2/hw/groupNews/biaoqian.jsp?areacode=330100&portaltype=2&type=1&cityName=hangzhou&biaoqian=%E7%83%AD%E7%82%B9";				//热点
	public final static String AIWEIGUAN_HTTP = "http://wap.139hz.com/wap2/hw/groupNews/list.jsp?areacode=330100&portaltype=2&type=%E7%88%B1%E5%9B%B4%E8%A7%82";				//爱威观
	/**
	 * Ends in a bare directory path with no query, so none of the sticket, areacode or portaltype
	 * keys that the neighbouring entries send are attached here.
	 */
	public final static String WANJIA_HTTP = "http://wap.139hz.com/wap2/hw/jlbzc/";								//玩家
	public final static String TUHAO_HTTP = "http://wap.139hz.com/wap2/hw/groupNews/biaoqian.jsp?type=1&areacode=330100&portaltype=2&cityName=hangzhou&biaoqian=%E5%A5%87%C2%B7%E8%B6%A3";							//土豪
	public final static String HEALTHY_HTTP = "http://wap.139hz.com/wap2/hw/groupNews/biaoqian.jsp?type=1&areacode=330100&portaltype=2&cityName=hangzhou&biaoqian=%E5%81%A5%E5%BA%B7";							//健康
	public final static String LIFE_HTTP = "http://wap.139hz.com/wap2/hw/groupNews/biaoqian.jsp?type=1&areacode=330100&portaltype=2&cityName=hangzhou&biaoqian=%E6%B0%91%E7%94%9F";	
	public final static String LICAI_HTTP = "http://wap.139hz.com/wap2/hw/groupNews/biaoqian.jsp?areacode=330100&portaltype=2&type=1&cityName=hangzhou&biaoqian=%E4%B8%BD%E4%BA%BA";	
	/**
	 * Reaches a different page from LICAI_HTTP despite the shared start of the name. This one is a
	 * directory on the common host with the usual sticket, areacode and portaltype tail.
	 */
	public final static String LICAIANLI_HTTP = "http://wap.139hz.com/wap2/hw/licai/?sticket=&areacode=330100&portaltype=2";
	public final static String CHENGSHI_HTTP = "http://wap.139hz.com/wap2/hw/groupNews/biaoqian.jsp?type=1&areacode=330100&portaltype=2&cityName=hangzhou&biaoqian=%E5%9F%8E%E4%BA%8B";	
	public final static String WODEDIAOCHA_HTTP = "http://wap.139hz.com/wap2/hw/myInvestigation/?sticket=&areacode=330100&portaltype=2";	
	public final static String ZHENGJIANBANLI_HTTP = "http://wap.139hz.com/wap2/hw/zhengjianbanli/?sticket=&areacode=330100&portaltype=2";	
	public final static String SHANGPINFANG_HTTP = "http://wap.139hz.com/wap2/hw/hzspfzq/?sticket=&areacode=330100&portaltype=2";	
	public final static String FANGWUQISHUI_HTTP = "http://wap.139hz.com/wap2/hw/house_shui/?sticket=&areacode=330100&portaltype=2";	
	public final static String DIBAOXINXI_HTTP = "http://wap.139hz.com/wap2/hw/hz_lowConsume/?sticket=&areacode=330100&portaltype=2";	
	public final static String KUANDAIYUSHOULI_HTTP = "http://wap.139hz.com/wap2/hw/kuandai/?sticket=&areacode=330100&portaltype=2";	
	public final static String SHIZHENG_HTTP = "http://wap.139hz.com/wap2/hw/shizhengdiaocha/?sticket=&areacode=330100&portaltype=2";
	public final static String XINWENZHENGWU_HTTP = "http://wap.139hz.com/wap2/hw/zhengwunews/?sticket=&areacode=330100&portaltype=2";
	public final static String GONGZI_HTTP = "http://wap.139hz.com/wap2/hw/gzjs/?sticket=&areacode=330100&portaltype=2";
	/**
	 * Mixed-case field names like this one and the two below sit among upper-case ones. Callers
	 * compile against the field name, so renaming any of them means changing every reference.
	 */
	public final static String HuaiYunJiSuanQi_HTTP = "http://wap.139hz.com/wap2/hw/hyjsq/index.jsp?sticket=&areacode=330100&portaltype=2";
	public final static String JiaoTongBiaoZhi_HTTP = "http://wap.139hz.com/wap2/hw/jtbz/?sticket=&areacode=330100&portaltype=2";
	public final static String WoMenDuShi_HTTP = "http://wap.139hz.com/sg_backstage/poems.html?sticket=&areacode=330100&portaltype=2";
	public final static String YIBAOWANGDIAN_HTTP = "http://wap.139hz.com/wap2/hw/hzyibao/?sticket=&areacode=330100&portaltype=2";
	/**
	 * Carries no query string at all, and its path lies outside the wap2 directory that most
	 * entries on this host share.
	 */
	public final static String ZhangShangXiBo_HTTP = "http://wap.139hz.com/XBH/jjsp/xbh.jsp";
	public final static String yswd_HTTP = "http://wap.139hz.com/wap2/hw/doctoronline1/?sticket=&areacode=330100&portaltype=2";
	/**
	 * Uses the same parameter set as HUOCHECHAXUN_HTTP, including raw non-ASCII resName text, but
	 * on another host. resCode and resourceid again hold one identifier twice.
	 */
	public final static String WXSM_HTTP = "http://wap.mall.zjicity.com/wap/index.html?sticket=&areacode=330100&resName=无线商盟&portaltype=2&columnid=&areaId=330100&version=3&jumpType=1&usessionid=&areaName=hangzhou&resCode=SV330000000130&resourceid=SV330000000130";		//无线商盟
	/**
	 * The backurl value is itself a full address, percent-encoded so that its colon, slashes and
	 * own query cannot split the outer query. The empty ext and ua keys are still part of the
	 * literal.
	 */
	public final static String HYDCX_HTTP = "http://wapp.zwjk.com/hyd_index.htm?sticket=&areacode=330100&portaltype=2&columnid=&ext=&version=3&usessionid=&ua=&resourceid=SV330000000125&backurl=http%3A%2F%2Fhangzhou.wxcs.cn%2Fsearch%2FsearchAll";
	/**
	 * Same page as HYDCX_HTTP but with no query, so the page is opened without the area, resource
	 * or backurl parameters.
	 */
	public final static String search_HTTP = "http://wapp.zwjk.com/hyd_index.htm";
	/**
	 * These five entries share one listing path and differ only in the path segments after it. BUG
	 * and MUSIC use r/0, ZHU and EAT use d/500, each has its own c value, and PALY drops both the
	 * first pair and the trailing s/s_-1 segment.
	 */
	public final static String BUG_HTTP = "http://m.dianping.com/shoplist/3/r/0/c/20/s/s_-1";		//玩购
	public final static String ZHU_HTTP = "http://m.dianping.com/shoplist/3/d/500/c/60/s/s_-1";		//住
	public final static String EAT_HTTP = "http://m.dianping.com/shoplist/3/d/500/c/10/s/s_-1";		//吃
	public final static String PALY_HTTP = "http://m.dianping.com/shoplist/3/c/139";		//玩
	public final static String MUSIC_HTTP = "http://m.dianping.com/shoplist/3/r/0/c/30/s/s_-1";		//购
	public final static String HREAD_HTTP = "http://wap.cmread.com/r/";		//移动阅读基地
	/**
	 * This and the neighbouring entries are bare site roots, some with a trailing slash and some
	 * without. No code here adds a path or a query to them.
	 */
	public final static String HBAG_HTTP = "http://p.10086.cn";					//话百宝
	public final static String HGAME_HTTP = "http://game.10086.cn";				//游戏中心
	public final static String GMMISIC_HTTP = "http://m.migu.cn/";				//咪咕音乐
	/**
	 * Uses a numeric host instead of a name, so a change of that server's address has to be made
	 * in the literal itself. The query keeps the common sticket, areacode and portaltype tail.
	 */
	public final static String TangMuDeJia_HTTP = "http://111.1.56.141/tomHome/wap/index.jsp?sticket=&areacode=330100&portaltype=2"; 				//汤姆的家
	public final static String RANQICHAXUN_HTTP = "http://wap.139hz.com/wap2/hw/gasquery/?sticket=&areacode=330100&portaltype=2"; 				//燃气小助手
	public final static String activity_HTTP = "http://wap.139hz.com/wap2/hw/client/index.jsp"; 								//活动提醒
	public final static String YANGSHENG_HTTP = "http://wap.139hz.com/wap2/hw/yssp/"; 										//健康养生
	/**
	 * Numeric host with an explicit port, followed by the long parameter set with raw non-ASCII
	 * resName and a matching resCode and resourceid. AIGAOFEN, JIUDIANCHAXUN, weather2,
	 * TIJIANJIGOU and jobFair use the same host and port.
	 */
	public final static String HUAYEEMS_HTTP = "http://211.140.14.9:8084/ecity/uiue/zj/yellowPage/yellowPageQuery.jsp?sticket=&areacode=330100&resName=黄页信息&portaltype=2&columnid=&areaId=330100&version=3&jumpType=1&usessionid=&areaName=hangzhou&resCode=SV330000000080&resourceid=SV330000000080"; //黄页信息
	public final static String JDDL_HTTP = "http://wap.139hz.com/may/lydh/?sticket=&areacode=330100&portaltype=2";
	public final static String YYMP_HTTP = "http://wap.139hz.com/showtime/showtime/welcome.jsp?sticket=&areacode=330100&portaltype=2"; 			//演艺秒票
	/**
	 * Lives in the may directory of the common host, like several nearby entries. INFO_HTTP
	 * further down holds exactly this string, and editing one literal does not change the other.
	 */
	public final static String LYZX_HTTP = "http://wap.139hz.com/may/travel/?sticket=&areacode=330100&portaltype=2"; 					//旅游资讯
	public final static String BANSHIZHINAN_HTTP = "http://wap.139hz.com/wap2/hw/worknew/index.jsp?&sticket=&areacode=330100&portaltype=2"; 					//办事指南
	public final static String GXXX_HTTP = "http://wap.139hz.com/may/gaoxiao/?sticket=&areacode=330100&portaltype=2"; 					//高校信息
	public final static String LXJG_HTTP = "http://wap.139hz.com/wap2/hw/Studentsinquiry/?sticket=&areacode=330100&portaltype=2"; 					//留学机构
	public final static String KAOZHENG_HTTP = "http://wap.139hz.com/may/kzsj/?sticket=&areacode=330100&portaltype=2"; 					//考证时间
	public final static String LXFW_HTTP = "http://wap.139hz.com/may/lyfw/?sticket=&areacode=330100&portaltype=2"; 					//留学服务
	public final static String FALVBAIKE_HTTP = "http://wap.139hz.com/wap2/hw/legalEncyclopedia/?sticket=&areacode=330100&portaltype=2"; 					//法律百科
	public final static String BIANMIN_HTTP = "http://wap.139hz.com/wap2/hw/bianmingwenda/?sticket=&areacode=330100&portaltype=2"; 					//便民服务
	/**
	 * Ends at a directory with no query. That directory sits directly under wap2 rather than under
	 * the hw folder that most entries here use.
	 */
	public final static String YHHD_HTTP = "http://wap.139hz.com/wap2/youhuihuodong/"; 				//最新信息-优惠活动
	/**
	 * Has no query string. YDSL_HTTP and ydsl_HTTP are distinct fields because Java names are
	 * case-sensitive, and they hold different addresses.
	 */
	public final static String YDSL_HTTP = "http://wap.139hz.com/wap2/hw/ydsl/index.jsp";
	
	/**
	 * Starts a group of bare third-party site roots. Unlike the entries above, these take no area
	 * or ticket parameters.
	 */
	public final static String baiduTB_HTTP = "http://wapp.baidu.com/";								//百度贴吧
	public final static String sinaWeibo_HTTP = "http://weibo.cn/pub/";								//新浪微博
	public final static String tengxunWeibo_HTTP = "http://t.3g.qq.com/";							//腾讯微博
	public final static String tengxun_HTTP = "http://3gqq.qq.com/";
	public final static String douban_HTTP = "http://m.douban.com/login?redir=%2F%3Fsession%3D6ddf041b&session=54caad6f";							//豆瓣
	public final static String tianya_HTTP = "http://3g.tianya.cn/index.jsp?t=52855";				//天涯
	public final static String kaixin_HTTP = "http://wap.kaixin001.com/";
	public final static String renren_HTTP = "http://m.renren.com/";
	public final static String lou19_HTTP = "http://www.19lou.com/wap";
	public final static String dushikuaibao_HTTP = "http://dskb.hangzhou.com.cn/";					//都市快报
	public final static String qianjiangwanbao_HTTP = "http://zjdaily.zjol.com.cn/qjwb/html/2012-10/29/node_77.htm";		//钱江晚报
	public final static String AIGAOFEN_HTTP = "http://211.140.14.9:8084/ecity/aiGaoFenAction.do?method=index&sticket=&areacode=330100&resName=爱高分&portaltype=2&columnid=&areaId=330100&version=3&jumpType=1&usessionid=&areaName=hangzhou&resCode=SV330000000100&resourceid=SV330000000100";							//爱高分
	public final static String zhulangwang_HTTP = "http://wap.zhulang.com/wap/index.php";			//逐浪网
	public final static String kanshuwang_HTTP = "http://wap.kanshu.com/index.php?ssuid=0&dlv=";	//看书网
	public final static String xiaoshuoread_HTTP = "http://3g.xs.cn/";								//小说阅读网
	public final static String zhzhongwuwang_HTTP = "http://wap.zongheng.com/";						//纵横中文网
	public final static String qidian_HTTP = "http://qidian.cn/";									//起点中文网
	public final static String iqiyi_HTTP = "http://www.iqiyi.com/";								//爱奇艺
	public final static String letv_HTTP = "http://wap.letv.com/";									//乐视
	public final static String video56_HTTP = "http://3g.56.com/";									//56视频
	public final static String v6_HTTP = "http://www.6.cn/";
	public final static String qqlive_HTTP = "http://tapp.3g.qq.com/g/s?coid=qzone&aid=h&hu=qqlive";//手机腾讯视频
	public final static String fengxing_HTTP = "http://www.funshion.com/";							//风行
	public final static String caogen_HTTP = "http://www.20ju.cn/";									//草根
	public final static String youku_HTTP = "http://m.youku.com/wap/";								//优酷
	public final static String fenghuang_HTTP = "http://i.ifeng.com/video/vifeng?vt=2&cid=0&aid=0&mid=6Ti9vd";//凤凰视频
	public final static String sina_HTTP = "http://sina.cn/";										//新浪视频

	/**
	 * A deeper path under the common host's travel folder, still ending in the standard sticket,
	 * areacode and portaltype tail.
	 */
	public final static String ZHANGSHANGXIHU_HTTP = "http://wap.139hz.com/wap2/travel/xihu/wapHW/?sticket=&areacode=330100&portaltype=2"; 		//掌上西湖
	/**
	 * Instead of the usual sticket tail, this query has empty token, userid and mobile keys, plus
	 * fixed pt, version, columnid, resid and screenwidth values.
	 */
	public final static String palmhangzhou_HTTP = "http://wap.139hz.com/wap2/hw/yiyuancx/?&token=&userid=&pt=wap&mobile=&area=440100&version=3&columnid=1198&resid=SHZ27615477201209251708400080&screenwidth=240"; 		//掌上杭州
	public final static String zhenghuiVideo_HTTP = "http://wap.139hz.com/wap2/hw/chzb/?sticket=&areacode=330100&portaltype=2"; 		//政惠视频

	/**
	 * This and the next constant carry the same trailing label but differ in host and path.
	 * Callers pick one by field name, and nothing here links the two.
	 */
	public final static String dazhongdianping2_HTTP = "http://m.dianping.com/hangzhou"; 	//大众点评
	public final static String dazhongdianping_HTTP = "http://wap.dianping.com/wap2/index.aspx?cd=3"; 	//大众点评
	public final static String douguowang_HTTP = "http://www.douguo.com/"; 		//豆果网
	public final static String maopu_HTTP = "http://3g.mop.com/"; 	//猫扑网
	/**
	 * The ref value is a full address left unencoded, whereas the backurl values elsewhere are
	 * percent-encoded. Its colon and slashes are allowed inside a query, but any & it contained
	 * would split the outer query.
	 */
	public final static String baixingwang_HTTP = "http://hangzhou.baixing.com/m/?src=web_shojipage&reftype=wap&ref=http://shanghai.baixing.com/pages/mobilesite"; 		//百姓网
	public final static String ganjiwang_HTTP = "http://wap.ganji.com/"; 		//赶集网
	public final static String didawang_HTTP = "http://hangzhou.didatuan.com/"; //嘀哒网
	/**
	 * lashou_HTTP and lashou2_HTTP point at two different hosts, and only the second carries a
	 * city key in its query.
	 */
	public final static String lashou_HTTP = "http://wap.lashou.com/";
	public final static String lashou2_HTTP = "http://m.lashou.com/index.php?city=hangzhou";
	public final static String meituan_HTTP = "http://i.meituan.com/hangzhou/";
	public final static String ruomituan_HTTP = "http://m.nuomi.com/hz/";
	/**
	 * ReturnUrl is percent-encoded with lower-case hex digits. Percent-decoding treats %3a and %3A
	 * alike, so either case works when editing it.
	 */
	public final static String wowotuan_HTTP = "http://m.55tuan.com/CityChoose.ashx?ReturnUrl=http%3a%2f%2fm.55tuan.com%2fstartpage.ashx";
	public final static String taobao_HTTP = "http://m.taobao.com/";
	public final static String jingdong_HTTP = "http://m.360buy.com/";
	/**
	 * &amp; in this string is five literal characters, not an entity that Java resolves. The outer
	 * parameters are separated by a bare &, so edits must keep the two forms distinct rather than
	 * turn one into the other.
	 */
	public final static String disease_HTTP = "http://wap.zjicity.com/wxcs/component/xb/logReturn.jsp?apn=null&areaCode=440100&dirId=9598&url=/wxcs/component/xb/searchresoult.4.jsp?areaid=440100&amp;search_input=疾病常识&amp;p=2&amp;version=4&amp;serurl=/wxcs/hangzhou/wxcs.4.jsp&appurl=SZJ39767086201210252303200287"; 		//疾病常识
	/**
	 * Follows the disease_HTTP pattern: the url key carries a nested page and query. Only the
	 * final appurl key follows a bare &, so at the outer level appurl stands beside url, while
	 * search_input, p, version and serurl stay inside it. Here serurl holds a short name rather
	 * than a path.
	 */
	public final static String doctor_HTTP = "http://wap.zjicity.com/wxcs/component/xb/logReturn.jsp?apn=null&areaCode=440100&dirId=9598&url=/wxcs/component/xb/searchresoult.4.jsp?areaid=440100&amp;search_input=名医堂&amp;p=2&amp;version=4&amp;serurl=hangzhou&appurl=SZJ052104"; 		//名医堂
	/**
	 * A single-level query, unlike the nested entries around it, with raw non-ASCII resName and a
	 * matching resCode and resourceid pair.
	 */
	public final static String healthy_HTTP = "http://wapp.zwjk.com/article_class_list.htm?sticket=&areacode=330100&resName=健康资讯&portaltype=2&columnid=&areaId=330100&version=3&jumpType=1&usessionid=&areaName=hangzhou&resCode=SV330000000122&resourceid=SV330000000122"; 		//健康资讯
	/**
	 * Opens a page directly rather than through the logReturn page, with only redirected=true and
	 * areaId in its short query.
	 */
	public final static String infantMom_HTTP = "http://wap.zjicity.com/wxcs/hangzhou/muyingbaojian.4.jsp?redirected=true&areaId=440100"; 		//母婴保健
	public final static String familyMedicalBox_HTTP = "http://wap.zjicity.com/wxcs/component/xb/logReturn.jsp?apn=null&areaCode=440100&dirId=861&url=/wxcs/component/xb/searchresoult.4.jsp?areaid=440100&amp;search_input=家庭药箱&amp;p=2&amp;version=4&amp;serurl=hangzhou&appurl=SZJ052085"; 		//家庭药箱
	public final static String MedicalInsurance_HTTP = "http://wap.zjicity.com/wxcs/component/xb/logReturn.jsp?apn=null&areaCode=440100&dirId=1198&url=/wxcs/component/xb/searchresoult.4.jsp?areaid=440100&amp;search_input=医保计算&amp;p=2&amp;version=4&amp;serurl=/wxcs/hangzhou/wxcs.4.jsp&appurl=SWZ58227930201203312151190772"; 		//医保计算
	/**
	 * The path carries a ;jsessionid segment before the query. dirId, areaId, areaCode and
	 * pageAreaId each appear more than once; the literal keeps every occurrence, and which one is
	 * read is left to the receiving server.
	 */
	public final static String ydsl_HTTP = "http://wap.zjicity.com/wxcs/component/tongyong/logReturn.jsp;jsessionid=127345EE637E08111FA6DB046AF7B1BF?apn=null&areaCode=440100&url=lbywzlb.3.jsp&p=1&pageAreaId=440100&areaId=440100&areaPinyin=hangzhou&dirId=838&dirId=838&appurl=SHZ23029673201209140938080343&needVisitP=1&areaId=440100&areaCode=440100&pageAreaId=440100";
	public final static String stewardE_HTTP = "http://wap.zjicity.com/wxcs/component/xb/logReturn.jsp?apn=null&areaCode=440100&dirId=8291&url=/wxcs/component/xb/searchresoult.4.jsp?areaid=440100&amp;search_input=E管家&amp;p=2&amp;version=4&amp;serurl=hangzhou&appurl=SZJ14304219201112142055100001"; 		//E管家
	public final static String moveMM_HTTP = "http://wap.zjicity.com/wxcs/component/xb/logReturn.jsp?apn=null&areaCode=440100&dirId=8291&url=/wxcs/component/xb/searchresoult.4.jsp?areaid=440100&amp;search_input=移动MM&amp;p=2&amp;version=4&amp;serurl=hangzhou&appurl=SHZ162711"; 		//移动MM
	/**
	 * Points straight at a listing page with dirId, areaId and a raw non-ASCII channelName, so no
	 * url key or &amp; joins are involved. housekeeping_HTTP and POLICY_HTTP have the same shape.
	 */
	public final static String obtainJob_HTTP = "http://wap.zjicity.com/wxcs/component/xb/lbywzlb.4.jsp?dirId=849&areaId=440100&channelName=就业"; 		//就业
	public final static String housekeeping_HTTP = "http://wap.zjicity.com/wxcs/component/xb/lbywzlb.4.jsp?dirId=2965&areaId=440100&channelName=生活";
	public final static String keepHealth_HTTP = "http://wap.zjicity.com/wxcs/hangzhou/jiankangyangsheng.4.jsp"; 		//健康养生
	/**
	 * hotelSearch_HTTP and JIUDIANCHAXUN_HTTP share a trailing label but lead to different hosts
	 * and pages. The first uses the nested logReturn form; the second uses the long single-level
	 * parameter set.
	 */
	public final static String hotelSearch_HTTP = "http://wap.zjicity.com/wxcs/component/xb/logReturn.jsp?apn=null&areaCode=440100&dirId=6785&url=/wxcs/component/xb/searchresoult.4.jsp?areaid=440100&amp;search_input=酒店查询&amp;p=2&amp;version=4&amp;serurl=hangzhou&appurl=SZJ138340"; 		//酒店查询
	public final static String JIUDIANCHAXUN_HTTP = "http://211.140.14.9:8084/ecity/uiue/zj/hotel/hotel_login.jsp?sticket=&areacode=330100&resName=酒店查询&portaltype=2&columnid=&areaId=330100&version=3&jumpType=1&usessionid=&areaName=hangzhou&resCode=SV330000000081&resourceid=SV330000000081"; 		//酒店查询
	public final static String weather_HTTP = "http://wap.zjicity.com/wxcs/component/xb/logReturn.jsp?apn=null&areaCode=440100&dirId=2970&url=/wxcs/component/xb/searchresoult.4.jsp?areaid=440100&amp;search_input=天气预报&amp;p=2&amp;version=4&amp;serurl=/wxcs/hangzhou/wxcs.4.jsp&appurl=SZJ138267"; 		//天气预报查询
	/**
	 * Its address value is percent-encoded text, and the method key names gainedWeatherList.
	 * weather_HTTP above reaches the nested search page instead.
	 */
	public final static String weather2_HTTP = "http://211.140.14.9:8084/ecity/uiWeatherAction.do?method=gainedWeatherList&address=%E6%9D%AD%E5%B7%9E";
	public final static String phoneNavigation_HTTP = "http://wap.zjicity.com/wxcs/component/xb/logReturn.jsp?apn=null&areaCode=440100&dirId=5323&url=/wxcs/component/xb/searchresoult.4.jsp?areaid=440100&amp;search_input=手机导航&amp;p=2&amp;version=4&amp;serurl=hangzhou&appurl=SZJ16269057201208282346130392"; 		//手机导航
	public final static String POLICY_HTTP = "http://wap.zjicity.com/wxcs/component/xb/lbywzlb.4.jsp?dirId=829&areaId=440100&channelName=政务"; 		//政策
	/**
	 * Goes through a queryapp page whose appurl value is a whole address, percent-encoded once so
	 * its colon and slashes stay inside that one value. The remaining keys, including raw
	 * non-ASCII resName, belong to the outer query.
	 */
	public final static String ZHINENGDAOZHEN_HTTP = "http://211.140.14.9/sso-core/queryapp?appurl=http%3A%2F%2Fwapp.zwjk.com%2Fwap_humanBody_list.htm&version=3&portaltype=2&columnid=&resourceid=SV330000000124&areacode=330100&islogin=0&usessionid=&resCode=SV330000000124&areaId=330100&areaName=hangzhou&resName=智能导诊&jumpType=1"; 		//智能导诊
	public final static String electricity_HTTP = "http://218.205.48.244/sm-portal/electricPower/index.do?sticket=&areacode=330100&portaltype=2&columnid=&ext=&version=3&usessionid=&ua=&resourceid=SV330000000153&backurl=http%3A%2F%2Fhangzhou.wxcs.cn%2F";
	public final static String invoiceSearch2_HTTP = "http://fp.zjds.gov.cn"; 		//发票查询
	/**
	 * The url value is an unencoded nested address with no query of its own, so the bare & after
	 * it starts the outer nologin, appid and later keys. The action value contains a literal @,
	 * which a query allows.
	 */
	public final static String invoiceSearch_HTTP = "http://211.140.14.1/wap/m.do?action=bs-transfer@mdp&url=http://www.zjtax.gov.cn/fpcx/include2/wlfpcybd_lscx.jsp&nologin=true&appid=NEWWAP&_MSC_CMD_=QRY&target=_blank&appversion=1&sticket=&areacode=330100&resName=发票查询&portaltype=2&columnid=&areaId=330100&version=3&jumpType=1&usessionid=&areaName=hangzhou&resCode=SV330000000022&resourceid=SV330000000022"; 		//发票查询
	/**
	 * SHUIFEICHAXUN, HANGBANCHAXUN and GONGJIJINGCHAXUN repeat this transfer form and differ only
	 * in the nested url, resName, resCode and resourceid. The nested url in GONGJIJINGCHAXUN
	 * carries its own port.
	 */
	public final static String SHUIFEICHAXUN_HTTP = "http://211.140.14.1/wap/m.do?action=bs-transfer@mdp&url=http://www.hzyhwater.com/&nologin=true&appid=NEWWAP&_MSC_CMD_=QRY&target=_blank&appversion=1&sticket=&areacode=330100&resName=水费查询&portaltype=2&columnid=&areaId=330100&version=3&jumpType=1&usessionid=&areaName=hangzhou&resCode=SV330100000047&resourceid=SV330100000047"; 		//水费查询
	public final static String HANGBANCHAXUN_HTTP = "http://211.140.14.1/wap/m.do?action=bs-transfer@mdp&url=http://www.ctrip.com/&nologin=true&appid=NEWWAP&_MSC_CMD_=QRY&target=_blank&appversion=1&sticket=&areacode=330100&resName=航班查询&portaltype=2&columnid=&areaId=330100&version=3&jumpType=1&usessionid=&areaName=hangzhou&resCode=SV330000000133&resourceid=SV330000000133"; 		//航班查询
	public final static String GONGJIJINGCHAXUN_HTTP = "http://211.140.14.1/wap/m.do?action=bs-transfer@mdp&url=http://www.hzgjj.gov.cn:8080/WebAccounts/pages/per/login.jsp&nologin=true&appid=NEWWAP&_MSC_CMD_=QRY&target=_blank&appversion=1&sticket=&areacode=330100&resName=公积金查询&portaltype=2&columnid=&areaId=330100&version=3&jumpType=1&usessionid=&areaName=hangzhou&resCode=SV330100000060&resourceid=SV330100000060"; 		//公积金查询
	/**
	 * The nested url is unencoded and has its own ?type=index. The url value runs up to the first
	 * bare &, so it still includes type=index, while nologin and every later key belong to the
	 * outer query. The path also carries a ;jsessionid segment.
	 */
	public final static String passportSearch_HTTP = "http://211.140.14.1/wap/m.do;jsessionid=EA7C52AD7B52CD022EBCCFEB5BA6D434?action=bs-transfer@mdp&url=http://www.zjsgat.gov.cn:8080/was/portals/webSend/crj.jsp?type=index&nologin=true&appid=NEWWAP&_MSC_CMD_=QRY&target=_blank&appversion=1&sticket=&areacode=330100&resName=护照查询&portaltype=2&columnid=&areaId=330100&version=3&jumpType=1&usessionid=&areaName=hangzhou&resCode=SV330100000158&resourceid=SV330100000158"; 		//护照查询
	/**
	 * The backurl value contains %25 sequences, a percent sign encoded again, so its inner
	 * searchKey text is encoded twice. One decoding pass yields text that is still
	 * percent-encoded, and a second pass is needed to reach the raw value.
	 */
	public final static String YUYUEGUAHAO_HTTP = "http://211.140.14.9/sso-core/queryapp?appurl=http%3A%2F%2F211.140.7.44%3A9903%2Findex.jsp%3Ftemplate%3D3g&version=3&portaltype=2&columnid=&resourceid=SV330000000126&areacode=330100&backurl=http%3A%2F%2Fhangzhou.wap.wxcs.cn%2Fpub%2Fm%2Fsearch%3FsearchKey%3D%25E9%25A2%2584%25E7%25BA%25A6%25E6%258C%2582%25E5%258F%25B7&islogin=0&usessionid=&resCode=SV330000000126&areaId=330100&areaName=hangzhou&resName=预约挂号&jumpType=1"; 		//预约挂号
	/**
	 * A single-level query of the same shape as healthy_HTTP on this host, with matching resCode
	 * and resourceid values.
	 */
	public final static String YIYUANCHAXUN_HTTP = "http://wapp.zwjk.com/wap_hospital_city_list.htm?sticket=&areacode=330100&resName=医院查询&portaltype=2&columnid=&areaId=330100&version=3&jumpType=1&usessionid=&areaName=hangzhou&resCode=SV330000000106&resourceid=SV330000000106"; 		//医院查询
	/**
	 * Holds exactly the same text as LYZX_HTTP. Identical string literals are interned, so both
	 * fields refer to one String object, yet editing one literal leaves the other unchanged.
	 */
	public final static String INFO_HTTP = "http://wap.139hz.com/may/travel/?sticket=&areacode=330100&portaltype=2"; 		//旅游资讯
	
	/**
	 * A plain page path with no query, so no area or ticket keys are sent.
	 */
	public final static String JUHUASUAN_HTTP = "http://jhs.m.taobao.com/m/index.htm"; //聚划算
	
	/**
	 * Another nested entry on the disease_HTTP pattern, with appurl after the bare & at the outer
	 * level. flightNumber_HTTP, hireOrder_HTTP, groupPurchase_HTTP and roadCondition_HTTP below
	 * follow it too, differing in dirId, search_input, serurl and appurl.
	 */
	public final static String landmarkTicket_HTTP = "http://wap.zjicity.com/wxcs/component/xb/logReturn.jsp?apn=null&areaCode=440100&dirId=6744&url=/wxcs/component/xb/searchresoult.4.jsp?areaid=440100&amp;search_input=景点门票&amp;p=2&amp;version=4&amp;serurl=hangzhou&appurl=SZJ10090504201112030041550493";
	
	public final static String flightNumber_HTTP = "http://wap.zjicity.com/wxcs/component/xb/logReturn.jsp?apn=null&areaCode=440100&dirId=2746&url=/wxcs/component/xb/searchresoult.4.jsp?areaid=440100&amp;search_input=航班管家&amp;p=2&amp;version=4&amp;serurl=hangzhou&appurl=SZJ376710";
	
	public final static String hireOrder_HTTP = "http://wap.zjicity.com/wxcs/component/xb/logReturn.jsp?apn=null&areaCode=440100&dirId=2961&url=/wxcs/component/xb/searchresoult.4.jsp?areaid=440100&amp;search_input=出租车预约&amp;p=2&amp;version=4&amp;serurl=/wxcs/hangzhou/wxcs.4.jsp&appurl=SHZ17000773201208301731230591";
	
	/**
	 * Uses another host but keeps the wap2/hw path shape and the sticket, areacode and portaltype
	 * tail.
	 */
	public final static String expressSearch_HTTP = "http://wap.3g0577.cn/wap2/hw/anew/kuaidi/index.jsp?sticket=&areacode=330100&portaltype=2";
	
	/**
	 * Goes through the tongyong logReturn page rather than the xb one, with ;jsessionid in the
	 * path. yibaoSearch_HTTP below holds the same text except for its appurl value, so a change to
	 * the shared part must be made in both.
	 */
	public final static String emsSearch_HTTP = "http://wap.zjicity.com/wxcs/component/tongyong/logReturn.jsp;jsessionid=A830021D30C925AD3A0E328E70265169?dirId=6749&areaCode=440100&appurl=SZJ14652556201112151920150789&needVisitP=1&apn=null&url=/hangzhou/custor.3.jsp&token=&userid=";
	
	public final static String yibaoSearch_HTTP = "http://wap.zjicity.com/wxcs/component/tongyong/logReturn.jsp;jsessionid=A830021D30C925AD3A0E328E70265169?dirId=6749&areaCode=440100&appurl=SZJ228280&needVisitP=1&apn=null&url=/hangzhou/custor.3.jsp&token=&userid=";
	
	/**
	 * Same tongyong form as the two entries above, but with its own jsessionid segment, dirId,
	 * appurl and url page. The token and userid keys are sent empty.
	 */
	public final static String shebaoSearch_HTTP = "http://wap.zjicity.com/wxcs/component/tongyong/logReturn.jsp;jsessionid=883D70D9E9C547AA899362BE57791A1E?dirId=2740&areaCode=440100&appurl=SZJ228276&needVisitP=1&apn=null&url=/hangzhou/wxcs.3.jsp&token=&userid=";
	
	public final static String groupPurchase_HTTP = "http://wap.zjicity.com/wxcs/component/xb/logReturn.jsp?apn=null&areaCode=440100&dirId=8111&url=/wxcs/component/xb/searchresoult.4.jsp?areaid=440100&amp;search_input=团购信息&amp;p=2&amp;version=4&amp;serurl=/wxcs/hangzhou/wxcs.4.jsp&appurl=SHZ74259716201205102330160865";
	
	public final static String roadCondition_HTTP = "http://wap.zjicity.com/wxcs/component/xb/logReturn.jsp?apn=null&areaCode=440100&dirId=2963&url=/wxcs/component/xb/searchresoult.4.jsp?areaid=440100&amp;search_input=实时路况&amp;p=2&amp;version=4&amp;serurl=hangzhou&appurl=SZJ228283";
	
	//流量查询
	public final static String flowSearch_HTTP = "http://wap.zjicity.com/wxcs/component/xb/logReturn.jsp?apn=null&areaCode=440100&dirId=7331&url=/wxcs/component/xb/searchresoult.4.jsp?areaid=440100&amp;search_input=流量查询&amp;p=2&amp;version=4&amp;serurl=hangzhou&appurl=SZJ81772589201206010959530533";
	
	//139邮箱
	public final static String email139_HTTP = "http://wap.zjicity.com/wxcs/component/xb/logReturn.jsp?apn=null&areaCode=440100&dirId=7331&url=/wxcs/component/xb/searchresoult.4.jsp?areaid=440100&amp;search_input=139邮箱&amp;p=2&amp;version=4&amp;serurl=hangzhou&appurl=SHZ162720";
	
	//读手机
	public final static String readPhone_HTTP = "http://wap.zjicity.com/wxcs/component/xb/logReturn.jsp?apn=null&areaCode=440100&dirId=7331&url=/wxcs/component/xb/searchresoult.4.jsp?areaid=440100&amp;search_input=手机阅读&amp;p=2&amp;version=4&amp;serurl=hangzhou&appurl=SNB154104";
	
	//wlan热点
	public final static String wlanHot_HTTP = "http://wap.zjicity.com/wxcs/component/xb/logReturn.jsp?apn=null&areaCode=440100&dirId=7331&url=/wxcs/component/xb/searchresoult.4.jsp?areaid=440100&amp;search_input=wlan热点&amp;p=2&amp;version=4&amp;serurl=hangzhou&appurl=SHZ174348";
	
	//易充值
	public final static String easyPaired_HTTP = "http://wap.zjicity.com/wxcs/component/xb/logReturn.jsp?apn=null&areaCode=440100&dirId=8111&url=/wxcs/component/xb/searchresoult.4.jsp?areaid=440100&amp;search_input=短信易充值&amp;p=2&amp;version=4&amp;serurl=hangzhou&appurl=SHZ46389202201203012233570616";
	/**
	 * A separate address for the same label as easyPaired_HTTP just above. That one goes through
	 * the nested logReturn search, while this one opens a directory on the common host with the
	 * usual tail.
	 */
	public final static String easyPaired2_HTTP = "http://wap.139hz.com/wap2/hw/recharge1/?sticket=&areacode=330100&portaltype=2";
	
	//体彩购买
	public final static String ticaiBuy_HTTP = "http://218.108.76.2:8000/lotteryWap/act_Index_index.html?area=440100&version=3&token=&backurl=null&columnid=6744&screenwidth=320&mobile=";
	
	//139航来往
	public final static String travel_HTTP = "";
	
	//空气质量
	public final static String airQuality_HTTP = "";
	
	/**
	 * Returns to the common host's tail form. Its path lies in an anew folder, as does
	 * expressSearch_HTTP's on another host.
	 */
	public final static String XUEXIAOCHAXUN_HTTP = "http://wap.139hz.com/wap2/hw/anew/xuexiaocx/?sticket=&areacode=330100&portaltype=2";
	
	//体检机构
	public static final String TIJIANJIGOU_HTTP = "http://211.140.14.9:8084/ecity/uiQueryTjOrgAction.do?method=index&sticket=&areacode=330100&resName=体检机构&portaltype=2&columnid=&areaId=330100&version=3&jumpType=1&usessionid=&areaName=hangzhou&resCode=SV330100000157&resourceid=SV330100000157";
	
	
	//招聘会
	public static final String jobFair_HTTP = "http://211.140.14.9:8084/ecity/uiQueryPostListAction.do?method=queryPostList&sticket=&areacode=330100&resName=招聘会信息&portaltype=2&columnid=&areaId=330100&version=3&jumpType=1&usessionid=&areaName=hangzhou&resCode=SV330000000078&resourceid=SV330000000078";
	
}
