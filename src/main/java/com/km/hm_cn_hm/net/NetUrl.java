/*
 * Collects the server address and the path templates for the member requests, each built by
 * joining URL with a path whose %s slots are filled later by String.format, as NetPostMethod does
 * with its args. Most templates end in ?_type=json, while some, such as GET_ADD_JPUSH,
 * GET_FORGET_SEND_SMS and DEVICE_PORTRAIT_URL, carry no query string. GET_USER_INFO and
 * POST_UPDATE_USER_INFO are the same string, and GET_ALL_SETTING differs from
 * POST_UPDATE_ALL_SETTING only by its query suffix, so which is which rests on the request the
 * caller sends.
 */
package com.km.hm_cn_hm.net;

public class NetUrl {
	/**
	 * Not final, so it is not a compile-time constant: each template below is computed once, in
	 * textual order, when the class initialises, using the value URL holds at that moment.
	 * Assigning a new host to URL afterwards changes URL alone, and every template keeps the old
	 * host, so a different host has to be in place before NetUrl is first loaded.
	 */
	public static String URL="https://api.example:8880";
	/***************** Member Get **************************/
	/**
	 * 用户登陆：imsi imei pwd
	 */
	public static final String GET_LOGIN              = URL+"/kmhc-modem-restful/services/member/loginAuth/%s/%s?deviceToken=%s&_type=json";

	/**
	 * get verification code: imsi
	 */
	public static final String GET_REGIST             = URL+"/kmhc-modem-restful/services/member/regist_get/%s/86?_type=json";

	/**
	 * get verification code: imsi
	 */
	public static final String GET_RE_REGIST          = URL+"/kmhc-modem-restful/services/member/reRegist/%s?_type=json";

	/***
	 * 注册：imsi imei verification
	 */
	public static final String GET_COMREGIST          = URL+"/kmhc-modem-restful/services/member/auth/%s/%s/%s?_type=json";

	/**
	 * 获取表单信息（健康指数限制）
	 */
	public static final String GET_CHECK_RECORD          = URL+"/kmhc-modem-restful/services/member/getCheckRecord/%s/%s/%s?_type=json";

	/**
	 * 获取健康指数图标
	 */
	public static final String GET_CHECK_SUMMARY          = URL+"/kmhc-modem-restful/services/member/getCheckSummary/%s?_type=json";

	/***
	 * 获取电子围栏
	 */
	public static final String GET_EMG          = URL+"/kmhc-modem-restful/services/member/getEmg/%s/%s/%s?_type=json";
	
	/**
	 * 获取跌倒记录 ：
	 */
	public static final String GET_FALL          = URL+"/kmhc-modem-restful/services/member/getFall/%s/%s/%s?_type=json";
	/**
	 * 获取定位轨迹 ：
	 */
	public static final String GET_REGULAR          = URL+"/kmhc-modem-restful/services/member/getRegular/%s/%s/%s?_type=json";
	/**
	 * 绑定设备：
	 */
	public static final String GET_ADD_BIND_DEVICE       = URL+"/kmhc-modem-restful/services/member/bindDevice/%s/%s/%s?_type=json";
	/**
	 * 获取绑定设备及佩戴者信息
	 */
	public static final String GET_BIND_DEVICE       = URL+"/kmhc-modem-restful/services/member/getbindDeviceWithWearersInfo/%s?_type=json";

	/**
	 * 解除绑定设备：imei pwd
	 */
	public static final String GET_UNBIND_DEVICE      = URL+"/kmhc-modem-restful/services/member/unbindDevice/%s/%s?_type=json";

	/*******************
	 * Member Post
	 ******************************/
	public static final String POST_EDIT_DEVICE       = URL+"/kmhc-modem-restful/services/member/wearersInfo/%s/%s?_type=json";  //修改设备

	/**
	 * 血糖测量项查询
	 */
	public static final String GET_BG                  = URL+"/kmhc-modem-restful/services/member/bs/count/%s/%s/%s?_type=json";

	/**
	 * Has the same three slots as GET_BG, with "during" in place of "count" in the path.
	 * String.format inserts values unencoded: with "a", "b" and "c" it yields
	 * .../bs/during/a/b/c?_type=json, so a value holding a slash or question mark changes the path
	 * or query. Extra args are ignored, and too few throw.
	 */
	public static final String GET_BG_SELECT_BY_DATE   = URL+"/kmhc-modem-restful/services/member/bs/during/%s/%s/%s?_type=json";

	/**
	 * 血压测量项查询
	 */
	public static final String GET_BP                  = URL+"/kmhc-modem-restful/services/member/bp/count/%s/%s/%s?_type=json";

	/**
	 * The bp counterpart of GET_BP, with "during" in the path; its three slots are filled strictly
	 * in argument order.
	 */
	public static final String GET_BP_SELECT_BY_DATE   = URL+"/kmhc-modem-restful/services/member/bp/during/%s/%s/%s?_type=json";

	/**
	 * 心率测量项查询
	 */
	public static final String GET_HR                  = URL+"/kmhc-modem-restful/services/member/hr/count/%s/%s/%s?_type=json";

	/**
	 * The hr counterpart of GET_HR, differing only in the "during" segment; the arguments fill its
	 * three slots in order, so swapping two of them puts them at the wrong path positions.
	 */
	public static final String GET_HR_SELECT_BY_DATE   = URL+"/kmhc-modem-restful/services/member/hr/during/%s/%s/%s?_type=json";

	/**
	 * 血氧测量项查询
	 */
	public static final String GET_BO                  = URL+"/kmhc-modem-restful/services/member/bo/count/%s/%s/%s?_type=json";

	/**
	 * The bo counterpart of GET_BO, with the same three ordered slots; like the others, it keeps
	 * the host that URL held when NetUrl was initialised.
	 */
	public static final String GET_BO_SELECT_BY_DATE   = URL+"/kmhc-modem-restful/services/member/bo/during/%s/%s/%s?_type=json";

	/**
	 * 计步测量项查询
	 */
	public static final String GET_STEP                  = URL+"/kmhc-modem-restful/services/member/step/count/%s/%s/%s?_type=json";

	/**
	 * The step counterpart of GET_STEP and the last of the five count/during pairs; all five have
	 * the same slot count, so one argument-list shape serves every measure.
	 */
	public static final String GET_STEP_SELECT_BY_DATE   = URL+"/kmhc-modem-restful/services/member/step/during/%s/%s/%s?_type=json";

	/**
	 *发送短信
	 */
	public static final String GET_FORGET_SEND_SMS =  URL+"/kmhc-modem-restful/services/member/forgetPassword/%s";

	    /**
	     * 修改密码终端未登录前的 ：
	     */
	   public static final String GET_CHANGE_PWD             = URL+"/kmhc-modem-restful/services/member/setPassBySms/%s/%s/%s?_type=json";

	/**
	 * 修改密码连接终端带密码的 ：
	 */
	public static final String GET_OLD_CHANGE_PWD        = URL+"/kmhc-modem-restful/services/member/updatePassword/%s/%s/%s?_type=json";
	/**
	 * 获取所有的设置信息
	 */
	public static final String GET_ALL_SETTING        =  URL+"/kmhc-modem-restful/services/member/deviceManager/%s/%s?_type=json";

	/**
	 * 获取所有的闹钟
	 */
	public static final String GET_ALL_ALARM          =  URL+"/kmhc-modem-restful/services/member/remind/%s?_type=json";

	/**
	 * 更改设备头像
	 */
	public static final String POST_UPDATE_DEVICE_PORTRAIT = URL+"/kmhc-modem-restful/services/member/portrait/%s/%s?_type=json";

	/**
	 * 开启或关闭所有设置
	 */
	public static final String POST_UPDATE_ALL_SETTING          =  URL+"/kmhc-modem-restful/services/member/deviceManager/%s/%s";

	/**
	 * 获取默认的设置信息
	 */
	public static final String GET_DEFAULT_ALL_SETTING =  URL+"/kmhc-modem-restful/services/member/defaultDeviceSetting/%s/%s?_type=json";

	/**
	 * 获取更新验证码
	 */
	public static final String GET_UPDATE_VERITY =  URL+"/kmhc-modem-restful/services/member/update/verity/%s/%s/%s?_type=json";
	/**
	 * 获取默认验证码
	 */
	public static final String GET_DEFAULT_VERITY =  URL+"/kmhc-modem-restful/services/member/default/verity/%s/%s?_type=json";
	/**
	 * 上传设定闹钟
	 */
	public static final String POST_ADD_CUSTUM_ALARM =  URL+"/kmhc-modem-restful/services/member/addRemind/%s?_type=json";
	/**
	 * 修改闹钟
	 */
	public static final String POST_UPDATE_ALARM =  URL+"/kmhc-modem-restful/services/member/updateRemind/%s/%s/%s?_type=json";
	/**
	 * 删除闹钟
	 */
	public static final String GET_REMOVE_ALARM =  URL+"/kmhc-modem-restful/services/member/removeRemind/%s/%s/%s?_type=json";

	/**
	 * 获取用户信息
	 */
	public static final String GET_USER_INFO           =  URL+"/kmhc-modem-restful/services/member/accountInfo/%s?_type=json";

	/**
	 * 修改用户信息
	 */
	public static final String POST_UPDATE_USER_INFO   =  URL+"/kmhc-modem-restful/services/member/accountInfo/%s?_type=json";

	/**
	 * 得到用户头像
	 */
	public static final String DEVICE_PORTRAIT_URL     = URL+"/kmhc-modem-restful/services/image/head/%s/%s";



	/**
	 * 根据IMSI验证用户信息
	 */
	public static final String POST_USER_IDENTIFY      =  URL+"/kmhc-modem-restful/services/member/identifySIM";


	/**
	 * 添加极光推送
	 */
	public static final String GET_ADD_JPUSH           =  URL+"/kmhc-modem-restful/services/member/addJPushToken/%s/%s";

	/**
	 * 删除极光推送
	 */
	public static final String GET_REMOVE_JPUSH           =  URL+"/kmhc-modem-restful/services/member/removeJPushToken/%s/%s";
}
