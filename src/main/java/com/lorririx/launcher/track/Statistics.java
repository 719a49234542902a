/*
 * Keeps per-event counters for usage statistics in the stat_pref preference file and turns them
 * into a report. Callers of incrementCount, markEvent and clearStats only post messages.
 * StatHandler applies those messages one at a time on the shared work thread's looper, so writes
 * and clears happen in the order they were posted. collectStats reads the counters on the caller's
 * thread by scanning fixed id ranges, then appends a snapshot of current settings, and joinStats
 * flattens the result into one string. A static block builds an id-to-field-name map by reflection
 * over the int constants in two of those ranges.
 */
package com.lorririx.launcher.track;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.sellelia.aar.applock.track.AppLockStatisticsConstants;
import com.sellelia.aar.applock.utils.AppLockModeStore;
import com.sellelia.aar.applock.utils.AppLockUtils;
import com.sellelia.aar.applock.utils.RecoveryTypeHelper;
import com.sellelia.aar.applock.guide.AccessibilityGuide;
import com.teltator.accessibility.monitor.AccessibilityHelper;
import com.lorririx.temperature.format.TempFormatter;
import com.lorririx.clean.helper.FeatureSwitches;
import com.lorririx.global.utils.SharePrefProvider;
import com.lorririx.global.utils.SharePrefUtils;
import com.lorririx.launcher.worker.WorkThreadHolder;
import com.ultron.rv3.factory.RootManagerFactory;
import com.ultron.rv3.root.ShellHelper;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 统计操作的帮助类。
 *
 */
public class Statistics {

    /**
     * 用于存放统计信息数据的SharedPreference文件名。
     */
    public static final String STAT_PREF = "stat_pref";

    /**
     * The runtime-error ids 801 to 807 form one contiguous block. collectStats scans it from
     * BUG_API_SERVER_STATUS_FAIL to the last id, inclusive. A new error id must sit inside that
     * block, or the scan bounds must move with it. These ids lie below STOP_PROC_FAILURE, so the
     * reflective name map never holds them.
     */
    public static final int BUG_API_SERVER_STATUS_FAIL = 801;
    public static final int BUG_API_SERVER_FAILED = 802;
    public static final int BUG_API_SERVER_EXCEPTION = 803;
    public static final int BUG_API_SERVER_DOWNLOAD_TIMEOUT = 804;
    public static final int BUG_API_SERVER_DOWNLOAD_CHECK_FIEL_FAILED = 805;
    public static final int BUG_MOBVISTA_INIT_ERROR = 806;
    public static final int BUG_MOBVISTA_LOAD_WALL_ERROR = 807;

    /**
     * Lower bound of the function-event range. The static name map uses it (id >= 10001) and so
     * does the collectStats loop. Apart from the error block, the range scans never read ids below
     * it back from the preference file.
     */
    public static final int STOP_PROC_FAILURE = 10001;
    /**
     * 用于统计当条 stat log 中，用户手机总共被终止的进程个数。
     */
    public static final int STOP_PROC_COUNT = 10002;

    public static final int USER_WHITELIST_ADD = 10014;
    public static final int USER_WHITELIST_DELETE = 10015;

    public static final int USER_WHITELIST_CANCEL = 10016;

    public static final int FUNCITON_RATE_DONE = 10017;

    public static final int RECOMMEND_DISPLAY_POWERFUL_CLEANER = 10018;
    public static final int RECOMMEND_DISPLAY_NOTIFICATION = 10019;

    public static final int RECOMMEND_DISPLAY_FLASHLIGHT = 10020;
    public static final int RECOMMEND_DOWNLOAD_POWERFUL_CLEANER = 10021;
    public static final int RECOMMEND_DOWNLOAD_NOTIFICATION = 10022;

    public static final int RECOMMEND_DOWNLOAD_FLASHLIGHT = 10023;
    public static final int BLACK_CMDS_GOT_SUCCESS	=	10024;
    public static final int BLACK_CMDS_APPLY_SUCCESS	=	10025;

    public static final int MOBVISITA_AD_WALL_CLICK = 10026;
    public static final int MOBVISITA_AD_WALL_RED_POINT_CLICK = 10027;


    /**
     * 点击 “一键加速”。
     */
    public static final int FUNC_ONE_TAP_BOOST = 10028;

    /**
     * 引导用户进入“一键加速”。
     */
    public static final int FUNC_GUIDE_INTO_BOOSTER = 10029;

    /**
     * 是否有 root 权限的统计。
     */
    public static final int FUNC_HAS_SU = 10030;

    public static final int FUNC_GAIN_ROOT = 10031;

    /**
     * 显示引导用户点击 "一键加速" 统计。
     */
    public static final int FUNC_SHOW_GUIDE_INTO_BOOSTER = 10032;

    /**
     * 无法获取CPU温度事件统计。
     */
    public static final int FUNC_NOT_GAIN_CPUTEMP = 10033;

    /**
     * 更新提醒弹出通知栏触发的统计。
     */
    public static final int FUNC_SHOW_UPGRADE_NOTIFY_COUNT = 10034;

    /**
     * 通过手动调用接口onReceiveUpdateBroadcast触发的统计。
     */
    public static final int FUNC_ONRECEIVE_UPGRADE_BROADCAST_BY_MANUAL = 10035;

    /**
     * 由市场应用抛出的广播 onReceiveUpdateBroadcast触发的统计。
     */
    public static final int FUNC_ONRECEIVE_UPGRADE_BROADCAST = 10036;

    public static final int FUNC_SHOW_UPGRADE_DIALOG_COUNT = 10037;

    /**
     * 点击更新对话框中下载按钮触发的统计。
     */
    public static final int FUNC_CLICK_UPGRADE_DIALOG_DOWNLOAD_BTN = 10038;

    /**
     * 调用单例startGuru的网络环境异常；状态：无网络连接。
     */
    public static final int FUNC_GURU_START_DOWNLOAD_NETWORK_UNKNOWN = 10039;

    /**
     * 调用单例startGuru的网络环境异常；状态：没有网络环境，连接未知网络，或网络连接无法下载大数据时。
     */
    public static final int FUNC_GURU_START_DOWNLOAD_NETWORK_ENV_ERR = 10040;

    /**
     * 调用单例RunGuru的网络环境异常；状态：无网络连接。
     */
    public static final int FUNC_GURU_RUN_DOWNLOAD_NETWORK_UNKNOWN = 10041;

    /**
     * 调用单例RunGuru的网络环境异常；状态：没有网络环境，连接未知网络，或网络连接无法下载大数据时。
     */
    public static final int FUNC_GURU_RUN_DOWNLOAD_NETWORK_ENV_ERR = 10042;

    /**
     * 调用单例RunningGuru的网络环境异常；状态：无网络连接。
     */
    public static final int FUNC_GURU_RUNNING_DOWNLOAD_NETWORK_UNKNOWN = 10043;

    /**
     * 调用单例RunningGuru的网络环境异常；状态：没有网络环境，连接未知网络，或网络连接无法下载大数据时。
     */
    public static final int FUNC_GURU_RUNNING_DOWNLOAD_NETWORK_ENV_ERR = 10044;

    /**
     * 点击通知栏中的升级提醒图标引发的统计。
     */
    public static final int FUNC_CLICK_NOTIFY_UPGRADE_ICON = 10045;

    /**
     * 链接无效的统计。
     */
    public static final int FUNC_SIG_INVALID = 10046;

    public static final int FUNC_USE_FUNCTION = 10049;

    /**
     * 冷却过的app数目
     */
    public static final int FUNC_USE_CPU_COOLDOWN = 10050;
    /**
     * 执行过冷却的次数
     */
    public static final int FUNC_FINISH_CPU_COOLDOWN = 10051;
    /**
     * 从通知栏启动CPU冷却的次数
     */
    public static final int FUNC_CPU_COOLDOWN_FROM_NOTIFICATION = 10052;
    /**
     * 冷却在40-50度的app
     */
    public static final int FUNC_CPU_TEMP_ABNORMAL_LOW = 10053;
    /**
     * 冷却超过50度的app
     */
    public static final int FUNC_CPU_TEMP_ABNORMAL_HIGH = 10054;

    public static final int FUNC_CPU_TEMP_ABNORMAL = 10055;
    /**
     * 冷却结束后，cpu出现极端温度
     */
    public static final int FUNC_CPU_TEMP_CLIFF_ABNORMAL = 10056;
    /**
     * 从结果页跳转到“一键加速”卡片
     */
    public static final int FUNC_BOOST_FROM_CPU_RESULT = 10057;
    /**
     * 结果页显示加速卡片方式的计数
     */
    public static final int FUNC_SHOW_BOOST_IN_CPU_RESULT = 10058;

    public static final int FUNC_SHOW_ADS = 10059;
    /**
     * 广告请求次数
     */
    public static final int FUNC_LOAD_ADS = 10060;
    /**
     * 请求成功次数
     */
    public static final int FUNC_LOAD_ADS_SUCCESS = 10061;
    /**
     * 请求失败次数
     */
    public static final int FUNC_LOAD_ADS_FAIL = 10062;
    /**
     * 点击大卡片apps次数
     */
    public static final int FUNC_CLICK_ADS = 10063;
    /**
     * 点击小卡片cpu次数
     */
    public static final int FUNC_CLICK_CPU_ADS = 10064;
    /**
     * 点击小卡片boost
     */
    public static final int FUNC_CLICK_BOOST_ADS = 10065;
    /**
     * boostNone结果页点击小卡片
     */
    public static final int FUNC_CLICK_BOOSTNONE_ADS = 10066;
    /**
     * 结果页点击白名单次数
     */
    public static final int FUNC_USE_WHITELIST_ON_RESULT = 10067;
    /**
     * amigo 无法显示冷却通知
     */
    public static final int FUNC_SHOW_CPU_TEMP_NOTIFICATION = 10068;
    /**
     * amigo 无法点击确认键
     */
    public static final int FUNC_CANT_FIND_FORCESTOP_BUTTONS = 10069;
    /**
     * 点击确定成功
     */
    public static final int FUNC_ACCESSIBILITY_NO_NEED_CLICK_SURE_BTN = 10070;
    /**
     * 5.0以后发出通知
     */
    public static final int FUNC_ACCESSIBILITY_SHOW_CPU_TEMP_NOTIFICATION = 10071;

    /**
     * 无结果 顶部卡片加速展示
     */
    public static final int FUNC_SHOW_BOOST_NONE_TOP_ADS = 10074;

    /**
     * 无结果 底部卡片加速展示
     */
    public static final int FUNC_SHOW_BOOST_NONE_BOTTOM_ADS = 10075;

    /**
     * 首页底部 Boost卡片加速
     */
    public static final int FUNC_CLICK_BOOST_NONE_TOP_ADS = 10072;

    public static final int FUNC_CLICK_BOOST_NONE_TOP_RESULT = 10076;
    /**
     * 结果页点击确定
     */
    public static final int FUNC_CLICK_OK_EXIT_ON_MAIN_SCREEN = 10077;

    /**
     * 底部卡片加速点击
     */
    public static final int FUNC_CLICK_BOOST_NONE_BOTTOM_ADS = 10073;
    /**
     * 顶部卡片加速展示
     */
    public static final int FUNC_SHOW_BOOST_RESULT_TOP_ADS = 10078;

    public static final int FUNC_SHOW_BOOST_RESULT_BOOTOM_ADS = 10079;

    /**
     * 结果页顶部卡片加速点击
     */
    public static final int FUNCT_CLICK_BOOST_RESULT_TOP_ADS = 10080;

    public static final int FUNCT_CLICK_BOOST_RESULT_BOTTOM_ADS = 10081;
    /**
     * cpu酷却 顶部卡片加速展示
     */
    public static final int FUNC_SHOW_CPU_COOLDOWN_RESULT_TOP_ADS = 10082;

    public static final int FUNC_SHOW_CPU_COOLDOWN_RESULT_BOTTOM_ADS = 10083;
    /**
     * cpu酷却 顶部卡片加速点击
     */
    public static final int FUNC_CLICK_CPU_COOLDOWN_RESULT_TOP_ADS = 10084;

    public static final int FUNC_CLICK_CPU_COOLDOWN_RESULT_BOTTOM_ADS = 10085;
    /**
     * CPU酷却结果页显示广告
     */
    public static final int FUNC_SHOW_BOOST_RESULT_ADS = 10086;

    public static final int FUNC_SHOW_CPU_COOLDOWN_ADS = 10087;

    public static final int FUNC_CLICK_SMART_CHARGE_ADS = 10088;
    /**
     * 紧急情况点击广告
     */
    public static final int FUNC_CLICK_EMERGENCY_ADS = 10089;


    public static final int FUNC_CPU_COOLER_MOBV_PRELOAD = 10090;
    public static final int FUNC_CPU_COOLER_MOBV_LOAD_FAIL = 10091;
    public static final int FUNC_CPU_COOLER_MOBV_LOADED = 10092;
    public static final int FUNC_CPU_COOLER_MOBV_CLICK = 10093;
    public static final int FUNC_CPU_COOLER_MOBV_IMPRESSION = 10094;
    public static final int FUNC_CPU_COOLER_MOBV_NATIVE_REDIRECTION_SUCCEED = 10095;
    public static final int FUNC_CPU_COOLER_MOBV_NATIVE_REDIRECTION_FAIL = 10096;
    public static final int FUNC_CPU_COOLER_MOBV_NATIVE_START_DOWNLOAD = 10097;
    public static final int FUNC_CPU_COOLER_MOBV_NATIVE_DOWNLOAD_SUCCESS = 10098;
    public static final int FUNC_CLEARN_RESULT_MOBV_PRELOAD = 10099;
    public static final int FUNC_CLEARN_RESULT_MOBV_LOAD_FAIL = 10100;
    public static final int FUNC_CLEARN_RESULT_MOBV_LOADED = 10101;
    public static final int FUNC_CLEARN_RESULT_MOBV_CLICK = 10102;
    public static final int FUNC_CLEARN_RESULT_MOBV_IMPRESSION = 10103;
    public static final int FUNC_CLEARN_RESULT_MOBV_NATIVE_REDIRECTION_SUCCEED = 10104;
    public static final int FUNC_CLEARN_RESULT_MOBV_NATIVE_REDIRECTION_FAIL = 10105;
    public static final int FUNC_CLEARN_RESULT_MOBV_NATIVE_START_DOWNLOAD = 10106;
    public static final int FUNC_CLEARN_RESULT_MOBV_NATIVE_DOWNLOAD_SUCCESS = 10107;

    public static final int FUNC_CLICK_RUBBISH_RESULT_ADS = 10108;
    public static final int FUNC_SHOW_RUBBISH_RESULT_ADS = 10109;
    /**
     * 垃圾清理结果页上出现“一键加速”卡片
     */
    public static final int FUNC_SHOW_BOOST_IN_RUBBISH_RESULT = 10110;
    /**
     * 垃圾清理结果页点击“一键加速”卡片
     */
    public static final int FUNC_BOOST_FROM_RUBBISH_RESULT = 10111;

    public static final int FUNC_SHOW_JUNK_NOTIFICATION = 10112;
    /**
     * 进入垃圾清理结果页
     */
    public static final int FUNC_ENTER_RUBBISH_CLEAN = 10113;
    /**
     * 结束垃圾清理结果页
     */
    public static final int FUNC_FINISH_RUBBISH_CLEAN = 10114;
    /**
     * 通过通知进入垃圾清理结果页
     */
    public static final int FUNC_ENTER_RUBBISH_CLEAN_THROUGH_NOTIFICATION = 10115;
    /**
     * 清除lru缓存抛出异常
     */
    public static final int FUNC_LRUCACHE_CLEAR_EXCEPTION = 10116;
    /**
     * 列表页点击进入app
     */
    public static final int FUNC_APP_ENTRY = 10117;
    /**
     *  点击本地火箭按钮
     */
    public static final int FUNC_CLICK_HOME_ROCKET = 10118;
    /**
     *  stopBtn 状态不对
     */
    public static final int FUNC_STOP_BTN_STATE_ERROR = 10119;
    /**
     *  启动applock
     */
    public static final int FUNC_START_APPLOCK = 10120;
    public static final int FUNC_LOCK_MODE_AFTER_SCREENLOCK = 10125;

    public static final int FUNC_LOCK_MODE_EVERYTIME = 10126;

    /**
     *  成功获取到了使用情况权限
     */
    public static final int FUNC_USAGE_PREVILLEDGE_FETCHED = 10127;
    /**
     *  在加速界面把某个应用勾选上进行加速
     */
    public static final int FUNC_CHECK_BOOST_APPS = 10129;
    /**
     *  在加速界面把某个应用反勾选上不进行加速
     */
    public static final int FUNC_UNCHECK_BOOST_APPS = 10128;

    /**
     *  使用windows manager 锁屏
     */
    public static final int FUNC_APPLOCK_TYPE_WINDOWMGR = 10121;
    /**
     * collectStats reports this id when AppLockModeStore.getLockType returns 1, and
     * FUNC_APPLOCK_TYPE_WINDOWMGR when it returns 2. This check does not depend on app lock being
     * enabled.
     */
    public static final int FUNC_APPLOCK_TYPE_ACTIVITY = 10122;
    public static final int FUNC_APPLOCK_USE_PATTERN_VIEW = 10123;
    public static final int FUNC_APPLOCK_USE_PASSWORD_VIEW = 10124;

    /**
     * 点击widget按钮“一键加速”
     */
    public static final int FUNC_CLICK_SHORTCUT_TURBO_BOOST = 10130;

    public static final int FUNC_CLICK_SHORTCUT_BOOSTANDLOCKSCREEN = 10131;

    /**
     * 点击首页header 区域的数字动画区域，触发“一键加速”功能
     */
    public static final int FUNC_CLICK_HOME_HEADER_NUMERIC_BOOST = 10132;

    /**
     * 点击首页header 区域的数字动画区域，触发“垃圾清理”功能
     */
    public static final int FUNC_CLICK_HOME_HEADER_NUMERIC_CLEAN = 10133;

    /**
     * 点击首页“一键加速”功能入口
     */
    public static final int FUNC_CLICK_HOME_BOOST_BTN = 10134;

    /**
     * 点击首页“垃圾清理”功能入口
     */
    public static final int FUNC_CLICK_HOME_CLEAN_BTN = 10135;

    /**
     * 启动设置界面失败
     */
    public static final int FUNC_START_SETTING_ACTIVITY_FAILED = 10136;

    /**
     * 使用功能数
     */
    public static final int FUNC_USE_FUNCTION_ALL = 10137;

    /**
     * 通过外部请求引导加速
     */
    public static final int FUNC_BOOST_FROM_EXTERNAL_REQUEST = 10138;

    /**
     * 通过外部请求引导清理
     */
    public static final int FUNC_CLEAN_FROM_EXTERNAL_REQUEST = 10139;

    /**
     * 动作:开启通知栏
     */
    public static final int FUNC_SETTINGS_ENABLE_NOTIFICATION = 10140;

    /**
     * 动作:开启悬浮窗
     */
    public static final int FUNC_SETTINGS_ENABLE_FLOATING_WINDOW = 10141;

    /**
     * 动作:开启设置快捷方式
     */
    public static final int FUNC_SETTINGS_ENABLE_DESKTOP_MODE = 10142;

    /**
     * 动作:从抽屉进入“桌面快捷方式”管理页
     */
    public static final int FUNC_DRAWER_ENTER_DESKTOP_SHORTCUTS = 10143;

    /**
     * 动作:从抽屉进入“加速”设置页
     */
    public static final int FUNC_DRAWER_ENTER_SETTINGS = 10144;

    /**
     * 进入加速悬浮窗
     */
    public static final int FUNC_BOOST_FLOAT_SETTING_ACT = 10145;
    /**
     * 点击普通加速
     */
    public static final int FUNC_BOOST_FLOAT_SETTING_ACT_FASTBOOST_CLICK = 10146;
    /**
     * 点击强力加速
     */
    public static final int FUNC_BOOST_FLOAT_SETTING_ACT_POWERFUL_CLEANER_BOOSTER_CLICK = 10147;
    /**
     * 点击垃圾清理
     */
    public static final int FUNC_BOOST_FLOAT_SETTING_ACT_JUNK_CLICK = 10148;
    /**
     * 点击设置
     */
    public static final int FUNC_BOOST_FLOAT_SETTING_ACT_SETTING_CLICK = 10149;
    /**
     * onStartCommand 待加速应用不为空，但是悬浮窗窗口没有截取，也没有对应的logo
     */
    public static final int FUNC_BOOST_FLOAT_WINDOW_SHOOT_FAIL = 10150;
    /**
     * onStartCommand 悬浮窗窗口成功截取，但是应用资源有问题：即没有logo资源
     */
    public static final int FUNC_BOOST_FLOAT_WINDOW_SHOOT_SUCC = 10151;

    /**
     * 悬浮窗口从外部应用打开,
     */
    public static final int FUNC_BOOSTUI_FROM_EXTERNAL_REQUEST = 10152;

    /**
     * 顶部卡片引导卡片至少显示一次，显示引导卡片
     */
    public static final int FUNC_TOP_PERMISSION_GUIDE_CARD_SHOWN = 10153;
    /**
     * 顶部卡片引导卡片至少显示一次，点击引导卡片
     */
    public static final int FUNC_TOP_PERMISSION_GUIDE_CARD_CLICK = 10154;
    /**
     * 顶部卡片引导卡片至少显示一次，点击引导成功
     */
    public static final int FUNC_TOP_PERMISSION_GUIDE_CARD_SUCCESSFUL = 10155;
    /**
     * 内存不足情况下，“开启加速”提示界面
     */
    public static final int FUNC_BOOST_FLOAT_SETTING_HIGH_MEMORY = 10156;

    /**
     * 应用锁找回方式为google recovery
     */
    public static final int FUNC_APPLOCK_RECOVERY_METHOD_GOOGLE = 10157;

    /**
     * 应用锁找回方式为question recovery
     */
    public static final int FUNC_APPLOCK_RECOVERY_METHOD_QUESTION = 10158;

    /**
     * 白名单空界面点击了add
     */
    public static final int FUNC_WHITELIST_EMPTY_ADD_PRESSED = 10159;
    
    /**
     * 动作：从Settings进入About页面
     */
    public static final int FUNC_SETTINGS_ENTER_ABOUT_PAGE = 10160;

    /**
     * 增加了“一键加速”桌面快捷方式
     */
    public static final int FUNC_ADDED_BOOST_SHORTCUT = 10161;

    /**
     * 增加了“应用暂停”桌面快捷方式
     */
    public static final int FUNC_ADDED_HIBERNATE_SHORTCUT = 10162;
    
    /**
     * 展示加速推荐浮窗
     */
    public static final int FUNC_BOOST_FLOAT_WINDOW_SPLASH = 10163;

    /**
     * 后续仍要点击加速进入加速推荐Activity
     */
    public static final int FUNC_BOOST_ACTIVITY_DIALOG_CLICK_LATER = 10164;

    /**
     * 点击button加速进入加速推荐Activity
     */
    public static final int FUNC_BOOST_ACTIVITY_DIALOG_CLICK_BOOST = 10165;

    /**
     * 后续仍要暂停应用进入加速推荐Activity之后，点击后续
     */
    public static final int FUNC_BOOST_ACTIVITY_HIBERNATION_DIALOG_CLICK_LATER = 10166;

    /**
     * 暂停应用进入加速推荐Activity之后，点击继续
     */
    public static final int FUNC_BOOST_ACTIVITY_HIBERNATION_DIALOG_CLICK_PROCEED = 10167;
    
    /**
     * 长按加速台
     */
    public static final int FUNC_BOOST_FLOAT_SETTING_ACT_LONG_CLICK = 10168;
    
    /**
     * 点击Dialog上的应用暂停按钮之后才进入加速推荐Activity
     */
    public static final int FUNC_TOP_PERMISSION_GUIDE_CARD_HIBERNATE = 10169;
    
    /**
     * 点击加速引导,关闭加速推荐浮窗
     */
    public static final int FUNC_FLOAT_GUIDE_CATAPULT_CLOSE = 10170;
    
    /**
     * 点击设置引导,关闭设置推荐浮窗
     */
    public static final int FUNC_FLOAT_GUIDE_SETTING_CLOSE = 10171;
    
    /**
     * 点击设置引导,跳转设置管理页
     */
    public static final int FUNC_FLOAT_GUIDE_SETTING_CONTAINER = 10172;
    
    /**
     * 展示Dialog，引导权限设置浮窗开启
     */
    public static final int FUNC_SETTINGS_FLOATING_WINDOW_SHOW_DIALOG = 10173;
    
    /**
     * 权限已开启
     */
    public static final int FUNC_SETTINGS_FLOATING_WINDOW_PERMISSION_SUCCESS = 10174;
    
    /**
     * 温度显示使用摄氏度
     */
    public static final int FUNC_SETTINGS_CPU_TEMP_CELSIUS = 10175;
    
    /**
     * 温度显示使用华氏度
     */
    public static final int FUNC_SETTINGS_CPU_TEMP_FAHRENHEIT = 10176;
    
    /**
     * 首页 应用锁 按钮
     */
    public static final int FUNC_CLICK_HOME_APP_LOCKER_BTN = 10306;

    /**
     * 首页 UFO清理 按钮
     */
    public static final int FUNC_CLICK_HOME_UFO_CLEAN_BTN = 10305;

    /**
     *移动端WhatsApp清理
     */
    public static final int FUNC_CLICK_HOME_WHATS_APP_CLEANER_BTN = 10304;

    /**
     *CPU 冷却
     */
    public static final int FUNC_CLICK_HOME_CPU_COOLER_BTN = 10303;

    public static final int FUNC_CLICK_HOME_CPU_COOLER_BUTTOM = 10311;

    /**
     *screen on
     */
    public static final int FUNC_SCREEN_ON = 10301;

    /**
     *screen off
     */
    public static final int FUNC_SCREEN_OFF = 10302;

    /**
     *缓存app信息日志 end stub
     */
    public static final int FUNC_CACHE_LOGGER_END_STUB = 10300;

    /**
     * The ids 10307 to 10313 close the function range. 10313 is the highest id below FUNC_END, so
     * it is the last one collectStats scans.
     */
    public static final int FUNC_DRAWER_LIST_OPEN_IMPRESS = 10307;

    public static final int FUNC_IMPRESS_HOME_APP_CPU_COOLER = 10308;
    public static final int FUNC_IMPRESS_HOME_APP_SMART_LOCKER = 10309;
    public static final int FUNC_IMPRESS_HOME_APP_APP_LOCKER = 10310;
    public static final int FUNC_IMPRESS_HOME_Middle_WHATAPPS = 10312;
    public static final int FUNC_IMPRESS_HOME_Middle_CPU_COOLER = 10313;

    /**
     * Exclusive upper bound: the static block keeps ids below 10314 and collectStats scans up to
     * 10313. A new function id must be smaller than this value, or this value must be raised above
     * it. Otherwise its counter is written but never reported.
     */
    public static final int FUNC_END = 10314;

    /**
     * APPLOCK_BASE and APPLOCK_START share the value 30000. Together with APPLOCK_END they bound
     * the half-open range 30000 to 30999. That range holds the app-lock events after the static
     * block adds its 29000 offset.
     */
    public static final int APPLOCK_BASE = 30000;

    public static final int APPLOCK_START = 30000;

    /**
     * Exclusive bound: the static block and collectStats both stop before 31000. An app-lock
     * constant of 2000 or more in its own numbering therefore lands outside the range.
     */
    public static final int APPLOCK_END = 31000;

    /**
     * 设置界面相关事件ID的基值。
     */
    public static final int SETTINGS_BASE = 3000;

    /**
     * 无障碍服务是否开启。
     */
    public static final int SETTINGS_ACCESSIBILITY_ENABLED = 3001;
    
	/**
	 * These ids, 10003 to 10013, fill the gap between STOP_PROC_COUNT and USER_WHITELIST_ADD. They
	 * therefore fall inside the function range, so the static block names them and collectStats
	 * scans them.
	 */
	public static final int ACCESSIBILITY_GUIDE_START = 10003;
	public static final int ACCESSIBILITY_GUIDE_ABORT = 10004;
	public static final int ACCESSIBILITY_GUIDE_SUCCESS = 10005;
	public static final int BOOSTER_CLICKED_SEDUCE_LAUNCHER = 10006;
	public static final int BOOSTER_CLICKED_BOOST = 10007;
	public static final int BOOST_SUCCESS = 10008;
	public static final int BOOST_ABORT = 10009;
	public static final int DOWNLOAD_POWERFUL_CLEANER_LAUNCHER = 10010;
	public static final int FUNCITON_CLICK_FEEDBACK_COUNT = 10011;
	public static final int FUNCITON_CLICK_UPDATE_COUNT = 10012;
	public static final int FUNCITON_CLICK_RATE_COUNT = 10013;
	
    /**
     * 用户的激活动作。
     */
    public final static int ACTIVE_USER = 10;

    /**
     * Maps event ids to the names of the constants that declare them, filled once by the static
     * block below. Java runs static initializers in textual order, so this field already exists
     * when the block runs, while handler, declared later, is still null. The block skips both
     * fields because neither has type int.
     */
    private static final SparseArray<String> eventNames = new SparseArray<String>();

    static {
        // The whole scan shares one catch that ignores any exception. A reflective failure
        // therefore leaves the map holding only the entries put before it.
        try {
            // getDeclaredFields returns private and non-constant fields too, in no guaranteed
            // order. If two int fields share an in-range id, whichever is visited last wins in the
            // map.
            final Field[] fields = Statistics.class.getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                final Field field = fields[i];
                field.setAccessible(true);
                // Only primitive int fields are read. getInt(null) works here because every int
                // field in this class is static.
                if (field.getType().equals(int.class)) {
                    final int id = field.getInt(null);
                    // Example: STOP_PROC_FAILURE (10001) and FUNC_IMPRESS_HOME_Middle_CPU_COOLER
                    // (10313) are kept. BUG_API_SERVER_FAILED (802),
                    // SETTINGS_ACCESSIBILITY_ENABLED (3001), FUNC_END (10314) and APPLOCK_BASE
                    // (30000) are dropped.
                    if (id >= STOP_PROC_FAILURE && id < FUNC_END) {
                        eventNames.put(id, field.getName());
                    }
                }
            }

            // 应用锁事件ID偏移到 APPLOCK_BASE 起始的区间
            final Field[] fields2 = AppLockStatisticsConstants.class.getDeclaredFields();
            for(int i = 0; i < fields2.length; i++){
                final Field field = fields2[i];
                field.setAccessible(true);
                // getInt(null) needs the field to be static. An instance int field in
                // AppLockStatisticsConstants would throw and, through the shared catch, end the
                // rest of the scan.
                if(field.getType().equals(int.class)){
                    // The app-lock constants use their own numbering and are shifted by 29000 into
                    // this class's app-lock range. A constant of 1005 becomes 30005 and is kept. A
                    // constant of 999 becomes 29999 and one of 2000 becomes 31000, and the bound
                    // check below drops both.
                    final int id = field.getInt(null) + 29000;
                    if(id >= APPLOCK_BASE && id < APPLOCK_END){
                        eventNames.put(id, field.getName());
                    }
                }
            }
        } catch (final Exception ignored) {
        }
    }

    /**
     * Every statistics write runs on the looper of the work thread taken from WorkThreadHolder.
     * Counter updates and clears are thus serialized with each other and kept off the calling
     * thread. The handler is created during class initialization, so the work thread must be
     * obtainable when this class is first used.
     */
    private static final Handler handler = new StatHandler(WorkThreadHolder.getWorkThread().getLooper());

    /**
     * Same effect as incrementCount: each call adds one to the event's counter.
     */
    public static void recordEvent(int clickEventId) {
        incrementCount(clickEventId);
    }

    /**
     * 通过消息队列的方式，增加SharedPreference记录某个特定ID的
     * 统计事件的发生计数。
     *
     * @param eventId 标识统计事件id
     */
    public static void incrementCount(final int eventId) {
        eventNames.get(eventId);

        // Posts message 16 with the event id in arg1 and 1 in arg2; the handler adds arg2 to the
        // stored value. The codes 16, 17 and 18 must match the cases in StatHandler. The call
        // returns before the write happens, so a collectStats made right after it may not see the
        // new count yet.
        handler.sendMessage(handler.obtainMessage(16, eventId, 1));
    }

    /**
     * 标记某个事件 发生。
     *
     * @param eventId 标识统计事件
     */
    public static void markEvent(final int eventId) {
        eventNames.get(eventId);

        // Message 17 overwrites the stored value with arg2, which is always 1 here. Marking an
        // event any number of times therefore reports it as 1, unlike incrementCount, where three
        // calls give 3.
        handler.sendMessage(handler.obtainMessage(17, eventId, 1));
    }

    /**
     * 获取待上传到服务器的统计信息。
     *
     * @param context 用于调用SharedPreferences接口获取统计信息的context。
     * @param statList 获取到的统计事件信息，以数组为元素存储到此容器中。
     */
    public static void collectStats(final Context context, final List<String[]> statList) {
        final Context usedContext = context;

        // collect runtime errors.
        for (int i = BUG_API_SERVER_STATUS_FAIL; i <= BUG_MOBVISTA_LOAD_WALL_ERROR; i++) {
            // Counters are stored under the decimal id as key, for example "804". This matches the
            // key the handler writes.
            final String key = String.valueOf(i);
            // Missing keys read as 0, and the check below leaves them out, so only events that
            // happened at least once appear. A counter that has wrapped past Integer.MAX_VALUE to
            // a negative number is left out too.
            final int value = SharePrefProvider.getInt(usedContext,key, STAT_PREF, 0);

            if (value > 0) {
                statList.add(new String[] {key, String.valueOf(value)});
            }
        }
        // collect function operations.
        final int end = FUNC_END;
        // Scans every id from 10001 to 10313 one by one, including ids in gaps such as 10047 and
        // 10048. Those read 0 and add nothing.
        for (int i = STOP_PROC_FAILURE; i < end; i++) {
            final String key = String.valueOf(i);
            final int value = SharePrefProvider.getInt(usedContext, key, STAT_PREF, 0);

            if (value > 0) {
                statList.add(new String[] {key, String.valueOf(value)});
            }
        }

        //application lock statistics
        for(int i = APPLOCK_BASE; i < APPLOCK_END; i++){
            final String key = String.valueOf(i);
            // App-lock counters, keyed 30000 to 30999, are read the same way. A value stored under
            // such a key appears even if the static block named no constant for it.
            final int value = SharePrefProvider.getInt(usedContext, key, STAT_PREF, 0);
            if(value > 0){
                statList.add(new String[] {key, String.valueOf(value)});
            }
        }
        // Unlike the half-open ranges above, this block of 50000 to 53801 is scanned inclusive of
        // both ends. No constant in this class falls in it, and the static name map does not cover
        // it.
        final int cacheStart = 50000;
        final int cacheEnd = 53801;
        for (int i = cacheStart; i <= cacheEnd; i++) {
            final String key = String.valueOf(i);
            final int value = SharePrefProvider.getInt(usedContext, key, STAT_PREF, 0);

            if (value > 0) {
                statList.add(new String[] {key, String.valueOf(value)});
            }
        }


        // collect settings.
        statList.add(new String[] {String.valueOf(SETTINGS_ACCESSIBILITY_ENABLED),
                AccessibilityHelper.isAccessibilitySupported()?(AccessibilityHelper.isAccessibilityServiceEnabled(context) ? "1" : "0"):("0")});

        // The app-lock entries below are a snapshot of current state, each with value 1, rather
        // than stored counters. Their ids lie inside the function range, so an id also counted
        // through incrementCount appears twice in statList. joinStats does not merge such
        // duplicates.
        if (AppLockUtils.isAppLockEnabled(context)) {
            statList.add(new String[] {String.valueOf(FUNC_START_APPLOCK), "1"});
            // key_lock_type is read separately in each branch. A value of 1 selects the password
            // view and 0 the pattern view; any other value reports no view type.
            if (SharePrefUtils.getInt(context, "key_lock_type", 0) == 1) {
                statList.add(new String[] {String.valueOf(FUNC_APPLOCK_USE_PASSWORD_VIEW), "1"});
            } else if (SharePrefUtils.getInt(context, "key_lock_type", 0) == 0) {
                statList.add(new String[] {String.valueOf(FUNC_APPLOCK_USE_PATTERN_VIEW), "1"});
            }
            // Lock timing 0 reports FUNC_LOCK_MODE_EVERYTIME and 1 reports
            // FUNC_LOCK_MODE_AFTER_SCREENLOCK; any other value adds nothing.
            if (AppLockModeStore.getLockTiming(context) == 0){
                statList.add(new String[] {String.valueOf(FUNC_LOCK_MODE_EVERYTIME), "1"});
            } else if(AppLockModeStore.getLockTiming(context) == 1){
                statList.add(new String[] {String.valueOf(FUNC_LOCK_MODE_AFTER_SCREENLOCK), "1"});
            }
            // Only the two exact recovery-type strings shown add an entry; any other string adds
            // nothing.
            if (RecoveryTypeHelper.getRecoveryType(context).equals("recovery_type_google")) {
                statList.add(new String[] {String.valueOf(FUNC_APPLOCK_RECOVERY_METHOD_GOOGLE), "1"});
            } else if (RecoveryTypeHelper.getRecoveryType(context).equals("recovery_type_question")) {
                statList.add(new String[] {String.valueOf(FUNC_APPLOCK_RECOVERY_METHOD_QUESTION), "1"});
            }
        }

        // FUNC_USAGE_PREVILLEDGE_FETCHED is reported whenever AccessibilityGuide says its guide
        // was shown, regardless of app lock state.
        if (AccessibilityGuide.isGuideShown(context)) {
            statList.add(new String[]{String.valueOf(FUNC_USAGE_PREVILLEDGE_FETCHED), "1"});
        }

        // Unlike the block above, this lock type check runs even when app lock is disabled. A
        // value of 1 reports the activity id and 2 the window-manager id.
        if (AppLockModeStore.getLockType(context) == 1) {
            statList.add(new String[]{String.valueOf(FUNC_APPLOCK_TYPE_ACTIVITY), "1"});
        } else if (AppLockModeStore.getLockType(context) == 2) {
            statList.add(new String[]{String.valueOf(FUNC_APPLOCK_TYPE_WINDOWMGR), "1"});
        }
        
        // The notification, floating-window and desktop-mode entries are always added, with "1" or
        // "0". The notification flag defaults to true, so a device that never stored it reports
        // "1".
        statList.add(new String[] {String.valueOf(FUNC_SETTINGS_ENABLE_NOTIFICATION),
                        SharePrefUtils.getBoolean(context, "sp_key_is_open_notification", true) ? "1" : "0"});
        
        statList.add(new String[] {String.valueOf(FUNC_SETTINGS_ENABLE_FLOATING_WINDOW),
                        FeatureSwitches.isFloatWindowOpen(context) ? "1" : "0"});
        
        statList.add(new String[] {String.valueOf(FUNC_SETTINGS_ENABLE_DESKTOP_MODE),
                        FeatureSwitches.isShowInDesktop(context) ? "1" : "0"});
        
        // Shortcut entries appear only once the matching ever-created flag is true; an absent flag
        // counts as false.
        if(SharePrefUtils.getBoolean(context, "sp_key_ever_created_boost_shortcut", false)){
            statList.add(new String[]{String.valueOf(FUNC_ADDED_BOOST_SHORTCUT), "1"});
        }
        
        if(SharePrefUtils.getBoolean(context, "sp_key_ever_created_hibernate_shortcut", false)){
            statList.add(new String[]{String.valueOf(FUNC_ADDED_HIBERNATE_SHORTCUT), "1"});
        }
        
        // Temperature unit 1 reports Celsius and 2 reports Fahrenheit; any other unit adds no
        // entry.
        if(TempFormatter.getTempUnit(context) == 1){
            statList.add(new String[]{String.valueOf(FUNC_SETTINGS_CPU_TEMP_CELSIUS), "1"});
        } else if(TempFormatter.getTempUnit(context) == 2){
            statList.add(new String[]{String.valueOf(FUNC_SETTINGS_CPU_TEMP_FAHRENHEIT), "1"});
        }

        //统计是否开启ROOT权限
        RootManagerFactory.init(context);
        // The su check runs last, on the caller's thread, right after RootManagerFactory.init,
        // which runs on every collectStats call. FUNC_HAS_SU is added only when the shell output
        // is non-empty, and it is never reported as 0.
        if(!TextUtils.isEmpty(ShellHelper.execute("su"))){
            statList.add(new String[]{String.valueOf(FUNC_HAS_SU), "1"});
       }


    }

    /**
     * 连接统计事件统计信息数据，格式为 id1,count1|id2,count2|...
     *
     * @param statList 需要拼接的统计信息数据。
     *
     * @return 返回连接好的统计信息数据字符串。如果参数<code>statList</code>
     * 为空，则返回空字符串。
     */
    public static String joinStats(final List<String[]> statList) {
        // Example: ["10028","3"] and ["3001","1"] join to "10028,3|3001,1", and an empty list
        // gives the empty string. Only the first two elements of each array are used. An array
        // shorter than two throws ArrayIndexOutOfBoundsException.
        final int size = statList.size();
        final StringBuffer sb = new StringBuffer();

        for (int i = 0; i < size; i++) {
            // The separator goes before every pair except the first, so the result never starts or
            // ends with "|".
            if (i > 0) {
                sb.append("|");
            }

            final String[] pair = statList.get(i);
            sb.append(pair[0]).append(",").append(pair[1]);
        }

        return sb.toString();
    }

    /**
     * 清除所有统计记录。
     */
    public static void clearStats() {
        // Message 18 goes through the same queue as the counter writes. Increments posted before
        // this call are applied and then wiped, while those posted after it survive.
        handler.sendEmptyMessage(18);
    }

    /**
     * Runs on the work thread's looper and is the only code in this class that writes or clears
     * stat_pref. Messages are handled one at a time, so the read-then-write in case 16 does not
     * interleave with the other messages posted here.
     */
    private static final class StatHandler extends Handler {
        public StatHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {

                // Increment: arg1 holds the event id and arg2 the amount.
                case 16:
                    final int eventId = msg.arg1;
                    // Amounts of zero or below are raised to 1, so each increment message adds at
                    // least one.
                    final int count = Math.max(1, msg.arg2);

                    // Without the application context the message is dropped. Events posted before
                    // WorkThreadHolder.sAppContext is set are lost rather than retried.
                    if (WorkThreadHolder.sAppContext != null) {
                        try {
                            final String key = String.valueOf(eventId);
                            // Reads the stored value, defaulting to 0, and writes back the sum: a
                            // stored 4 plus a count of 1 becomes 5. Any failure in the read or the
                            // write is swallowed, and that increment is lost.
                            final int previous = SharePrefProvider.getInt(WorkThreadHolder.sAppContext, key,
                                    STAT_PREF, 0);
                            SharePrefProvider.putInteger(WorkThreadHolder.sAppContext, key, STAT_PREF, previous + count);
                        } catch (Throwable t) {

                        }
                    }
                    // This break keeps case 16 from falling through into the mark case, which
                    // would overwrite the new sum with arg2.
                    break;
                // Mark: stores arg2 as is, replacing any count already there. Unlike case 16, no
                // lower bound is applied.
                case 17:
                    final int event = msg.arg1;
                    final int countOfEventId = msg.arg2;

                    if (WorkThreadHolder.sAppContext != null) {
                        try {
                            final String key = String.valueOf(event);
                            SharePrefProvider.putInteger(WorkThreadHolder.sAppContext,
                                    key, STAT_PREF, countOfEventId);
                        } catch (Throwable t) {

                        }
                    }
                    break;

                // Clear: instead of removing keys one by one, sends a single delete through the
                // ContentResolver to the authority in the URI, with clear/ and the STAT_PREF name
                // as its path. Failures are ignored.
                case 18:
                    if (WorkThreadHolder.sAppContext != null) {
                        try {
                            final Context context = WorkThreadHolder.sAppContext;
                            final Uri uri = Uri.parse("content://com.lorririx.global.sharepref/clear/" + STAT_PREF);
                            context.getContentResolver().delete(uri, null, null);
                        } catch (Throwable t) {

                        }
                    }
                    break;
                default:
                    break;
            }
        }

    }
}
