/*
 * Wraps each backend endpoint of an Android client in a static helper that sends one HTTP request
 * through a caller-supplied OkHttpHelper and reports the raw string response to a BaseCallback.
 * Each path constant is joined to one fixed base prefix, and every path but the device detail one
 * ends in a question mark so query text can follow directly. Map parameters are either serialized
 * to a JSON body by JsonUtils for POST and PUT, or handed unchanged to get. Methods that take a
 * Context use that overload of OkHttpHelper; the rest use the plain one. The class keeps no state,
 * and its only checks are the key-presence guards on some account calls, which skip the request
 * silently, and a null-Context fallback for device detail.
 */
package com.ixsazo.iot.ch.app;

import android.content.Context;

import com.ixsazo.iot.ch.network.okhttp.BaseCallback;
import com.ixsazo.iot.ch.network.okhttp.OkHttpHelper;

import java.io.File;
import java.util.Map;

import com.ixsazo.iot.ch.util.JsonUtils;

/**
 * 接口集合
 */

public class APIAction {

    /**
     * ----------USER_ACTION------START
     */
    public static final String REGISTER_URL = "/base/BaseAccount/register?";
    public static final String LOGIN_URL = "/base/BaseAccount/login?";
    public static final String LOGIN_TO_OLD_PLATFORM_URL = "/base/BaseAccount/login/toOldPaltform?";
    public static final String FORGOT_PASSWORD_URL = "/base/BaseAccount/forgot?";
    public static final String GET_PHONE_CODE_URL = "/base/BaseAccount/code/phone?";
    public static final String GET_EMAIL_CODE_URL = "/base/BaseAccount/code/email?";
    public static final String BINDING_PHONE_URL = "/base/BaseAccount/binding?";
    public static final String LOGIN_BY_WECHAT_APP_URL = "/base/BaseAccount/login/wechat/app?";
    public static final String LOGIN_BY_QQ_APP_URL = "/base/BaseAccount/login/qq/app?";
    public static final String ACCOUNT_INFO_URL = "/base/BaseAccount/accountInfo?";
    public static final String ACCOUNT_BY_EMAIL_URL = "/base/BaseAccount/getAccountInfoByEamil?";
    public static final String ACCOUNT_BY_PHONE_URL = "/base/BaseAccount/getAccountInfoByPhone?";
    public static final String MODIFY_EMAIL_AND_PASSWORD_URL = "/base/BaseAccount/modifyEmailAndPassword?";
    public static final String MODIFY_PHONE_AND_PASSWORD_URL = "/base/BaseAccount/modifyPhoneAndPassword?";
    /**
     * Sits in the account group but points under the device path; getDeviceCollect calls it with
     * no parameters.
     */
    public static final String GET_DEVICE_COLLECT_URL = "/device/Device/collect?";
    public static final String MODIFY_USER_PROFILE_URL = "/base/BaseUserProfile/update?";
    public static final String DICT_LIST_URL = "/base/BaseDict/queryDictByType?";
    public static final String TIMEZONE_LIST_URL = "/base/BaseDict/queryTimeZoneByType?";
    public static final String DICT_UNIT_LIST_URL = "/base/BaseUnit/queryUnitByDataCode?";
    public static final String REPORT_MESSAGE_CHANNEL_URL = "/message/MessageAppChannel/reportAppChannel?";
    private static final String TAG = "APIAction";

    /**
     * Registers an account only when the map is non-null and has all three keys phoneOrEmail,
     * verCode and accountPassword; containsKey checks presence only, so a key mapped to null or an
     * empty value still passes.
     */
    public static void userActionRegister(OkHttpHelper okHttpHelper, Map<String, String> params, BaseCallback<String> baseCallback) {
        if (params != null && params.containsKey("phoneOrEmail") && params.containsKey("verCode") && params.containsKey("accountPassword")) {
            // When any key is missing, for example a map with phoneOrEmail and verCode but no
            // accountPassword, nothing is sent and baseCallback is never invoked, so callers get
            // no failure callback for it.
            okHttpHelper.post("http://service.example/api" + REGISTER_URL, JsonUtils.toJson(params), baseCallback);
        }
    }

    /**
     * Login needs only loginType in the map; no other fields are checked here, so the rest of the
     * body is whatever the caller put in the map.
     */
    public static void userActionLogin(OkHttpHelper okHttpHelper, Map<String, String> params, BaseCallback<String> baseCallback) {
        if (params != null && params.containsKey("loginType")) {
            // Uses the Context-free post overload, like the other guarded account calls in this
            // group.
            okHttpHelper.post("http://service.example/api" + LOGIN_URL, JsonUtils.toJson(params), baseCallback);
        }
    }

    /**
     * Sends the map as JSON with no guard, unlike the login call before it; a null map goes
     * straight to JsonUtils.toJson, which then decides the body.
     */
    public static void toOldPlatform(OkHttpHelper okHttpHelper, Map<String, String> params, BaseCallback<String> baseCallback) {
        okHttpHelper.post("http://service.example/api" + LOGIN_TO_OLD_PLATFORM_URL, JsonUtils.toJson(params), baseCallback);
    }

    /**
     * Password reset needs four keys: type, userName, verCode and accountPassword. With three of
     * the four present, the request is skipped and the callback stays silent.
     */
    public static void userActionFindPassword(OkHttpHelper okHttpHelper, Map<String, String> params, BaseCallback<String> baseCallback) {
        if (params != null && params.containsKey("type") && params.containsKey("userName") && params.containsKey("verCode") && params.containsKey("accountPassword")) {
            okHttpHelper.post("http://service.example/api" + FORGOT_PASSWORD_URL, JsonUtils.toJson(params), baseCallback);
        }
    }

    /**
     * Unlike the POST calls around it, the phone-code request is a GET, and the map itself rather
     * than a JSON string is handed to okHttpHelper.get.
     */
    public static void userActionSendCodeByPhone(OkHttpHelper okHttpHelper, Map<String, String> params, BaseCallback<String> baseCallback) {
        // Both type and phone must be present; a map holding only phone sends nothing.
        if (params != null && params.containsKey("type") && params.containsKey("phone")) {
            okHttpHelper.get("http://service.example/api" + GET_PHONE_CODE_URL, params, baseCallback);
        }
    }

    /**
     * The email counterpart of the phone-code call has no key check, so it sends whatever map it
     * is given.
     */
    public static void getCodeByEmail(OkHttpHelper okHttpHelper, Map<String, String> params, BaseCallback<String> baseCallback) {
        okHttpHelper.get("http://service.example/api" + GET_EMAIL_CODE_URL, params, baseCallback);
    }

    /**
     * Binding requires phone and verCode. The whole map is serialized to JSON, so any extra keys
     * are sent as well.
     */
    public static void bindingPhone(OkHttpHelper okHttpHelper, Map<String, String> params, BaseCallback<String> baseCallback) {
        if (params != null && params.containsKey("phone") && params.containsKey("verCode")) {
            okHttpHelper.post("http://service.example/api" + BINDING_PHONE_URL, JsonUtils.toJson(params), baseCallback);
        }
    }

    /**
     * This login goes ahead only when the map holds code; otherwise nothing is sent and no
     * callback fires.
     */
    public static void loginByWechat(OkHttpHelper okHttpHelper, Map<String, String> params, BaseCallback<String> baseCallback) {
        if (params != null && params.containsKey("code")) {
            okHttpHelper.post("http://service.example/api" + LOGIN_BY_WECHAT_APP_URL, JsonUtils.toJson(params), baseCallback);
        }
    }

    /**
     * qqUnionid is the single key loginByQQ checks before posting the map as JSON.
     */
    public static void loginByQQ(OkHttpHelper okHttpHelper, Map<String, String> params, BaseCallback<String> baseCallback) {
        if (params != null && params.containsKey("qqUnionid")) {
            okHttpHelper.post("http://service.example/api" + LOGIN_BY_QQ_APP_URL, JsonUtils.toJson(params), baseCallback);
        }
    }

    /**
     * From here on the account calls take a Context and use that overload of OkHttpHelper. An
     * empty string is passed where other calls pass parameters.
     */
    public static void getAccountInfo(Context context, OkHttpHelper okHttpHelper, BaseCallback<String> baseCallback) {
        okHttpHelper.get(context, "http://service.example/api" + ACCOUNT_INFO_URL, "", baseCallback);
    }

    /**
     * Looks up an account by email by handing the map to the Context overload of get; no keys are
     * checked.
     */
    public static void getAccountInfoByEmail(Context context, OkHttpHelper okHttpHelper, Map<String, String> params, BaseCallback<String> baseCallback) {
        okHttpHelper.get(context, "http://service.example/api" + ACCOUNT_BY_EMAIL_URL, params, baseCallback);
    }

    /**
     * Phone-based twin of getAccountInfoByEmail, with the same overload and the same unchecked
     * map.
     */
    public static void getAccountInfoByPhone(Context context, OkHttpHelper okHttpHelper, Map<String, String> params, BaseCallback<String> baseCallback) {
        okHttpHelper.get(context, "http://service.example/api" + ACCOUNT_BY_PHONE_URL, params, baseCallback);
    }

    /**
     * Email and password change together in one JSON POST. Nothing is validated here, so the map
     * must carry whatever the server needs.
     */
    public static void modifyEmailAndPassword(Context context, OkHttpHelper okHttpHelper, Map<String, String> params, BaseCallback<String> baseCallback) {
        okHttpHelper.post(context, "http://service.example/api" + MODIFY_EMAIL_AND_PASSWORD_URL, JsonUtils.toJson(params), baseCallback);
    }

    /**
     * Phone counterpart of modifyEmailAndPassword, posting the JSON map to the phone path.
     */
    public static void modifyPhoneAndPassword(Context context, OkHttpHelper okHttpHelper, Map<String, String> params, BaseCallback<String> baseCallback) {
        okHttpHelper.post(context, "http://service.example/api" + MODIFY_PHONE_AND_PASSWORD_URL, JsonUtils.toJson(params), baseCallback);
    }

    /**
     * Takes no parameters; like getAccountInfo, it sends an empty string in the parameter slot of
     * get.
     */
    public static void getDeviceCollect(Context context, OkHttpHelper okHttpHelper, BaseCallback<String> baseCallback) {
        okHttpHelper.get(context, "http://service.example/api" + GET_DEVICE_COLLECT_URL, "", baseCallback);
    }

    /**
     * Profile updates travel as a JSON POST, not a PUT, unlike several device updates further
     * down.
     */
    public static void updateProfile(Context context, OkHttpHelper okHttpHelper, Map<String, String> params, BaseCallback<String> baseCallback) {
        okHttpHelper.post(context, "http://service.example/api" + MODIFY_USER_PROFILE_URL, JsonUtils.toJson(params), baseCallback);
    }

    /**
     * The dictionary, time zone and unit lookups here are all GETs, with the map handed unchanged
     * to get.
     */
    public static void queryDictByType(Context context, OkHttpHelper okHttpHelper, Map<String, String> params, BaseCallback<String> baseCallback) {
        okHttpHelper.get(context, "http://service.example/api" + DICT_LIST_URL, params, baseCallback);
    }

    /**
     * Same pattern as queryDictByType, aimed at the time zone action of the same dictionary path.
     */
    public static void queryTimezoneList(Context context, OkHttpHelper okHttpHelper, Map<String, String> params, BaseCallback<String> baseCallback) {
        okHttpHelper.get(context, "http://service.example/api" + TIMEZONE_LIST_URL, params, baseCallback);
    }

    /**
     * Unit lookup by data code; the map goes to get as it is.
     */
    public static void queryUnitByDataCode(Context context, OkHttpHelper okHttpHelper, Map<String, String> params, BaseCallback<String> baseCallback) {
        okHttpHelper.get(context, "http://service.example/api" + DICT_UNIT_LIST_URL, params, baseCallback);
    }

    /**
     * The only account-section call whose map values are Objects, so values need not be strings
     * before JsonUtils.toJson builds the body.
     */
    public static void reportAppChannel(Context context, OkHttpHelper okHttpHelper, Map<String, Object> params, BaseCallback<String> baseCallback) {
        okHttpHelper.post(context, "http://service.example/api" + REPORT_MESSAGE_CHANNEL_URL, JsonUtils.toJson(params), baseCallback);
    }

    /**
     * ----------USER_ACTION------END
     */

    /**
     * ----------DEVICE------START
     */
    public static final String DEVICE_DETAIL_URL = "/device/DeviceApp/app/queryDeviceDetailInfo/";
    /**
     * Unlike DEVICE_DETAIL_URL above, which ends in a slash, these paths end in a question mark,
     * so callers such as deleteTemplate can append key=value text directly.
     */
    public static final String FILE_DOWNLOAD_LIST_URL = "/device/app/FileDownload/getPageInfoByCondition?";
    public static final String QUICK_FILE_DOWNLOAD_LIST_URL = "/device/FileDownload/selectList?";
    public static final String UPLOAD_FILE_URL = "/device/FileDownload/uploadFile?";
    public static final String GET_WAY_BILL_DEVICE_LIST_URL = "/device/DeviceApp/app/waybill/deviceList?";
    public static final String QUICK_MAX_MIN_DATA_LIST_URL = "/data/attribute/waybill/probe/realtimeData?";
    public static final String WAY_BILL_ALARM_URL = "/device/DeviceAlarmRecord/waybillAlarm/page?";
    public static final String QUICK_DEVICE_DATA_URL = "/data/attribute/device/chartData?";
    public static final String QUICK_DEVICE_ALARM_URL = "/device/DeviceAlarmRecord/alarm/page?";
    public static final String QUICK_DEVICE_CHART_DATA_URL = "/data/attribute/probe/realtimeData?";
    public static final String HARDID_DEVICE_TYPE_LIST_URL = "/device/DeviceApp/app/getHardIdDeviceType?";
    public static final String PROJECT_LIST_URL = "/device/DeviceApp/app/queryDeviceProjectInfo?";
    public static final String DEVICE_PUSH_SETTING_URL = "/device/app/DevicePush/selectDeviceSetting?";
    public static final String DEVICE_PROBE_PARAM_URL = "/device/app/DeviceParam/selectDeviceProbeParam?";
    public static final String DEVICE_OTHER_PARAM_URL = "/device/app/DeviceParam/selectDeviceParamByClassify?";
    public static final String DEVICE_MAINTAIN_URL = "/device/DeviceMaintainRecord/selectMaintainRecord?";
    public static final String DEVICE_MAINTAIN_DELETE_URL = "/device/DeviceMaintainRecord/delete?";
    public static final String DEVICE_MAINTAIN_INSERT_URL = "/device/DeviceMaintainRecord/insert?";
    public static final String DEVICE_MAINTAIN_UPDATE_URL = "/device/DeviceMaintainRecord/updateMaintainRecord?";
    public static final String DEVICE_PUSH_SETTING_UPDATE_WARN_URL = "/device/app/DevicePush/updateWarn?";
    public static final String DEVICE_PUSH_SETTING_UPDATE_RULER_URL = "/device/app/DevicePush/updateRule?";
    public static final String DEVICE_PUSH_SETTING_INSERT_RULER_URL = "/device/app/DevicePush/insertRuleList?";
    public static final String DEVICE_PUSH_SETTING_INSERT_USER_URL = "/device/app/DevicePush/insertMessageList?";
    public static final String DEVICE_PUSH_SETTING_UPDATE_URL = "/device/app/DevicePush/update?";
    public static final String DEVICE_PUSH_SETTING_APPLY_ALL_URL = "/device/app/DevicePush/applyAllDevice?";
    public static final String DEVICE_PERMISSION_MODEL_URL = "/device/app/DevicePermission/selectModelList?";
    public static final String DEVICE_PERMISSION_URL = "/device/app/DevicePermission/selectDevicePermission?";
    public static final String DEVICE_PERMISSION_SAVE_URL = "/device/app/DevicePermission/savePermission?";
    public static final String DEVICE_PROBE_PARAM_SAVE_URL = "/device/app/DeviceParam/saveProbeParam?";
    public static final String DEVICE_OTHER_PARAM_SAVE_URL = "/device/app/DeviceParam/saveParam?";
    public static final String COLD_STORAGE_LIST_URL = "/device/DeviceColdStorage/app/coldStorageList?";
    public static final String GET_TEMPLATE_LIST_URL = "/device/app/DeviceCompanyInfo/getPageInfoByCondition?";
    public static final String WAY_BILL_DEVICE_TRACK_URL = "/data/position/waybillList?";
    public static final String SYSTEM_MESSAGE_URL = "/data/sysMsg/page/record?";
    public static final String SYSTEM_MESSAGE_HANDLE_URL = "/data/sysMsg/updateDeviceTransferState?";
    public static final String WAY_BILL_LIST_URL = "/device/app/DeviceWaybillInfo/getPageInfoByCondition?";
    public static final String GET_WAY_NUM_URL = "/device/app/DeviceWaybillInfo/getWayNum?";
    public static final String DELETE_WAY_BILL_URL = "/device/app/DeviceWaybillInfo/deleteCheckAccountId?";
    public static final String ADD_WAY_BILL_URL = "/device/app/DeviceWaybillInfo/insertWaybill?";
    public static final String UPDATE_WAY_BILL_URL = "/device/app/DeviceWaybillInfo/updateWaybill?";
    public static final String OPERATE_WAY_BILL_URL = "/device/app/DeviceWaybillInfo/operateWaybill?";
    public static final String SET_REMARK_URL = "/data/attribute/remark?";
    public static final String QUICK_DEVICE_PERMISSION_URL = "/device/QuickSearch/selectQuickSearchPermission?";
    public static final String QUICK_WAY_BILL_URL = "/device/DeviceWaybillInfo/getPageInfoByCondition?";
    public static final String QUICK_WAY_BILL_OR_DEVICE_URL = "/device/QuickSearch/deviceList?";
    public static final String QUICK_EXPORT_EXCEL_URL = "/data/attribute/export/excel?";
    public static final String QUICK_EXPORT_PDF_URL = "/data/attribute/export/report?";
    public static final String REPORT_WAY_BILL_URL = "/data/attribute/export/waybillReport?";
    public static final String GET_FENCE_URL = "/device/app/DeviceFenceModel/get?";
    public static final String GET_FENCE_LIST_URL = "/device/app/DeviceFenceModel/getPageInfoByCondition?";
    public static final String GET_DEVICE_TYPE_INFO_URL = "/device/DeviceApp/app/getDeviceTypeInfo?";
    public static final String GET_DEVICE_NET_BY_TYPE_CODE_URL = "/device/DeviceApp/app/getDeviceNetInfo?";
    public static final String GET_DEVICE_SCENES_URL = "/device/Device/queryDeviceScenes?";
    public static final String ALARM_ALL_URL = "/device/app/alarm/pageByUser?";
    public static final String DEVICE_ALARM_URL = "/device/app/alarm/page?";
    public static final String DEVICE_ALARM_HANDLE_URL = "/device/app/alarm/handle?";
    public static final String DEVICE_DATA_URL = "/data/app/device/chartData?";
    public static final String DEVICE_CHART_DATA_URL = "/data/app/probe/realtimeData?";
    public static final String DEVICE_MODIFY_URL = "/device/DeviceApp/app/modifyDevice?";
    public static final String DEVICE_TRACK_URL = "/data/app/position/list?";
    public static final String WAY_BILL_TEMPLATE_DELETE_URL = "/device/app/DeviceCompanyInfo/deleteLogicByPk?";
    public static final String ADD_TEMPLATE_URL = "/device/app/DeviceCompanyInfo/insert?";
    public static final String MODIFY_TEMPLATE_URL = "/device/app/DeviceCompanyInfo/updateWithNotEmptyFiled?";
    public static final String PARAM_CLASSIFY_BY_TYPE_URL = "/device/DeviceParam/selectListByDevice?";
    public static final String GET_PARAM_BY_DEVICE_TYPE_NAME_URL = "/device/DeviceTypeParam/selectListByTypeName?";
    public static final String REMOTE_PARAM_SET_URL = "/device/DeviceParam/remoteParamSet?";
    public static final String DEVICE_SHARE_MEMBER_LIST_URL = "/device/DeviceApp/app/queryShareMember?";
    public static final String DEVICE_SHARE_URL = "/device/DeviceApp/app/shareDevice?";
    public static final String DEVICE_TRANSFER_MEMBER_LIST_URL = "/device/DeviceApp/app/queryTransferMember?";
    public static final String DEVICE_TRANSFER_URL = "/device/DeviceColdStorage/transferColdStorage?";
    public static final String DEVICE_ADD_URL = "/device/DeviceColdStorage/addColdStorage?";
    public static final String DEVICE_DELETE_URL = "/device/DeviceColdStorage/deleteColdStorage?";
    public static final String DEVICE_DEPRECATE_URL = "/device/Device/app/deprecateDevice?";
    public static final String DEVICE_START_STOP_USE_URL = "/device/Device/app/startAndStoUseDevice?";
    public static final String DEVICE_SUBSCRIBE_URL = "/device/DeviceColdStorage/subscribe?";
    public static final String DOWNLOAD_FILE_URL = "/device/app/FileDownload/downLoadSysFile?";
    public static final String FRIDGE_ADD_URL = "/device/DeviceFridge/addFridge?";
    public static final String COLD_STORAGE_MODIFY_URL = "/device/DeviceColdStorage/updateColdStorageInfo?";
    public static final String COLD_STORAGE_SAVE_IMAGE_URL = "/device/DeviceColdStorage/saveStorageImg?";
    public static final String GET_COLD_STORAGE_INFO_URL = "/device/DeviceColdStorage/coldStorageBaseInfo?";
    public static final String GET_COLD_STORAGE_OVER_VIEW_URL = "/device/DeviceColdStorage/coldStorageOverview?";
    public static final String COLD_STORAGE_ALARM_URL = "/device/DeviceAlarmRecord/alarm/cold?";
    public static final String COLD_STORAGE_ENERGY_URL = "/device/DeviceDailyStatistics/selectDeviceEnergy?";
    public static final String COLD_STORAGE_STATISTICS_URL = "/data/attribute/cold/selectStatisticsByDevice?";
    public static final String DEVICE_SERVICE_INFO_URL = "/device/app/DeviceService/selectDeviceServiceInfo?";
    public static final String DEVICE_SERVICE_ALL_ITEM_URL = "/payment/app/PayService/selectAllServiceItemByDevice?";
    public static final String DEVICE_SERVICE_ALL_LEVEL_URL = "/payment/app/PayService/selectDeviceDepositInfo?";
    public static final String DEVICE_SERVICE_CREATE_DEPOSIT_URL = "/payment/app/PayService/createDeviceDeposit?";
    public static final String DEVICE_SERVICE_CREATE_SMS_DEPOSIT_URL = "/payment/app/PayService/createSmsDeposit?";
    public static final String DEVICE_SERVICE_DEPOSIT_VIEW_URL = "/payment/app/PayService/selectDepositView?";
    public static final String DEVICE_SERVICE_SMS_DEPOSIT_VIEW_URL = "/payment/app/PayService/selectSmsDepositView?";
    public static final String PAY_BILL_SELECT_LIST_URL = "/payment/app/PayBillService/selectBillList?";
    public static final String PAY_BILL_SELECT_DEFAULT_URL = "/payment/app/PayBillService/selectDefaultBill?";
    public static final String PAY_BILL_DELETE_URL = "/payment/app/PayBillService/delete?";
    public static final String PAY_BILL_UPDATE_URL = "/payment/app/PayBillService/update?";
    public static final String PAY_BILL_INSERT_URL = "/payment/app/PayBillService/insert?";
    public static final String PAY_BILL_APPLY_INVOICE_URL = "/payment/app/PayService/applyBatchInvoice?";
    public static final String CONFIRM_INTERNATIONAL_PAY_URL = "/payment/app/PayService/internationalPay?";
    public static final String MY_ORDER_LIST_URL = "/payment/app/PayService/selectMyOrderList?";
    public static final String EXPORT_EXCEL_URL = "/data/app/device/data/export/excel?";
    public static final String EXPORT_ALARM_EXCEL_URL = "/device/app/export/excel?";
    public static final String EXPORT_PDF_URL = "/data/app/device/report/export/pdf?";

    /**
     * Context-free JSON POST of the quick file list; most calls named quick in this group use the
     * overloads without a Context.
     */
    public static void getQuickDownloadList(OkHttpHelper okHttpHelper, Map<String, Object> params, BaseCallback<String> baseCallback) {
        okHttpHelper.post("http://service.example/api" + QUICK_FILE_DOWNLOAD_LIST_URL, JsonUtils.toJson(params), baseCallback);
    }

    /**
     * Passes the File, together with the literal field name file, to a post overload that takes a
     * file instead of a body string.
     */
    public static void uploadFile(Context context, OkHttpHelper okHttpHelper, File file, BaseCallback<String> baseCallback) {
        okHttpHelper.post(context, "http://service.example/api" + UPLOAD_FILE_URL, "file", file, baseCallback);
    }

    /**
     * The waybill device list is a JSON POST of an Object-valued map through the Context overload.
     */
    public static void getWayBillDeviceList(Context context, OkHttpHelper okHttpHelper, Map<String, Object> params, BaseCallback<String> baseCallback) {
        okHttpHelper.post(context, "http://service.example/api" + GET_WAY_BILL_DEVICE_LIST_URL, JsonUtils.toJson(params), baseCallback);
    }

    /**
     * params is raw query text appended right after the trailing question mark, so
     * deviceId=7&type=2 yields ...selectQuickSearchPermission?deviceId=7&type=2. A caller must not
     * add its own leading question mark.
     */
    public static void quickDevicePermission(OkHttpHelper okHttpHelper, String params, BaseCallback<String> baseCallback) {
        // The empty string fills the parameter slot of get, because the query is already in the
        // URL.
        okHttpHelper.get("http://service.example/api" + QUICK_DEVICE_PERMISSION_URL + params, "", baseCallback);
    }

    /**
     * Quick waybill search; the map of strings is serialized as the JSON body.
     */
    public static void quickWayBillList(OkHttpHelper okHttpHelper, Map<String, String> params, BaseCallback<String> baseCallback) {
        okHttpHelper.post("http://service.example/api" + QUICK_WAY_BILL_URL, JsonUtils.toJson(params), baseCallback);
    }

    /**
     * Quick search over waybills or devices, posted as JSON from an Object-valued map.
     */
    public static void quickSearch(OkHttpHelper okHttpHelper, Map<String, Object> params, BaseCallback<String> baseCallback) {
        okHttpHelper.post("http://service.example/api" + QUICK_WAY_BILL_OR_DEVICE_URL, JsonUtils.toJson(params), baseCallback);
    }

    /**
     * Shares WAY_BILL_DEVICE_TRACK_URL with getWayBillDeviceTrack; the two differ only in which
     * get overload they call, and this one has no Context.
     */
    public static void quickWayBillDeviceTrack(OkHttpHelper okHttpHelper, Map<String, String> params, BaseCallback<String> baseCallback) {
        okHttpHelper.get("http://service.example/api" + WAY_BILL_DEVICE_TRACK_URL, params, baseCallback);
    }

    /**
     * Quick alarm paging is a POST with a JSON body, whereas the quick track above is a GET.
     */
    public static void quickAlarmList(OkHttpHelper okHttpHelper, Map<String, String> params, BaseCallback<String> baseCallback) {
        okHttpHelper.post("http://service.example/api" + QUICK_DEVICE_ALARM_URL, JsonUtils.toJson(params), baseCallback);
    }

    /**
     * The remark endpoint is reached by GET, with the map going to get as in the lookup calls.
     */
    public static void setRemark(Context context, OkHttpHelper okHttpHelper, Map<String, String> params, BaseCallback<String> baseCallback) {
        okHttpHelper.get(context, "http://service.example/api" + SET_REMARK_URL, params, baseCallback);
    }

    public static void getHardIdDeviceType(Context context, OkHttpHelper okHttpHelper, BaseCallback<String> baseCallback) {
        okHttpHelper.get(context, "http://service.example/api" + HARDID_DEVICE_TYPE_LIST_URL, "", baseCallback);
    }

    /**
     * Paged waybill list, posted as JSON through the Context overload.
     */
    public static void getWayBillListNew(Context context, OkHttpHelper okHttpHelper, Map<String, String> params, BaseCallback<String> baseCallback) {
        okHttpHelper.post(context, "http://service.example/api" + WAY_BILL_LIST_URL, JsonUtils.toJson(params), baseCallback);
    }

    /**
     * Context counterpart of quickWayBillDeviceTrack on the same path.
     */
    public static void getWayBillDeviceTrack(Context context, OkHttpHelper okHttpHelper, Map<String, String> params, BaseCallback<String> baseCallback) {
        okHttpHelper.get(context, "http://service.example/api" + WAY_BILL_DEVICE_TRACK_URL, params, baseCallback);
    }

    public static void queryDeviceProjectInfo(Context context, OkHttpHelper okHttpHelper, BaseCallback<String> baseCallback) {
        okHttpHelper.get(context, "http://service.example/api" + PROJECT_LIST_URL, "", baseCallback);
    }

    /**
     * The only method that checks its Context: a null Context falls back to the Context-free get,
     * so this can be called where no Context is at hand.
     */
    public static void queryDeviceDetailInfo(Context context, OkHttpHelper okHttpHelper, String guid, BaseCallback<String> baseCallback) {
        if (context != null) {
            // guid goes in the parameter slot of get, and the path constant ends in a slash rather
            // than the question mark every other path here ends with.
            okHttpHelper.get(context, "http://service.example/api" + DEVICE_DETAIL_URL, guid, baseCallback);
        } else {
            okHttpHelper.get("http://service.example/api" + DEVICE_DETAIL_URL, guid, baseCallback);
        }
    }

    /**
     * Despite the generic name, this posts to FILE_DOWNLOAD_LIST_URL, a different path from the
     * one getQuickDownloadList uses.
     */
    public static void getPageInfoByCondition(Context context, OkHttpHelper okHttpHelper, Map<String, Object> params, BaseCallback<String> baseCallback) {
        okHttpHelper.post(context, "http://service.example/api" + FILE_DOWNLOAD_LIST_URL, JsonUtils.toJson(params), baseCallback);
    }

    /**
     * Builds the pk=guid text itself and passes it in the parameter slot of get; with guid 5, the
     * slot holds pk=5.
     */
    public static void getFenceById(Context context, OkHttpHelper okHttpHelper, String guid, BaseCallback<String> baseCallback) {
        okHttpHelper.get(context, "http://service.example/api" + GET_FENCE_URL, "pk=" + guid, baseCallback);
    }

    /**
     * Paged fence list, sent as a JSON POST of an Object-valued map.
     */
    public static void getFenceList(Context context, OkHttpHelper okHttpHelper, Map<String, Object> params, BaseCallback<String> baseCallback) {
        okHttpHelper.post(context, "http://service.example/api" + GET_FENCE_LIST_URL, JsonUtils.toJson(params), baseCallback);
    }

    /**
     * Hits GET_DEVICE_TYPE_INFO_URL by GET and hands the map to get as it is.
     */
    public static void getDeviceGuidByHardId(Context context, OkHttpHelper okHttpHelper, Map<String, String> params, BaseCallback<String> baseCallback) {
        okHttpHelper.get(context, "http://service.example/api" + GET_DEVICE_TYPE_INFO_URL, params, baseCallback);
    }

    /**
     * Network info by device type code, also a GET with the map passed through.
     */
    public static void getDeviceNetInfo(Context context, OkHttpHelper okHttpHelper, Map<String, String> params, BaseCallback<String> baseCallback) {
        okHttpHelper.get(context, "http://service.example/api" + GET_DEVICE_NET_BY_TYPE_CODE_URL, params, baseCallback);
    }

    /**
     * The pageByUser alarm list and the per-device alarm page below both POST JSON; only the path
     * differs.
     */
    public static void getAlarmAllList(Context context, OkHttpHelper okHttpHelper, Map<String, String> params, BaseCallback<String> baseCallback) {
        okHttpHelper.post(context, "http://service.example/api" + ALARM_ALL_URL, JsonUtils.toJson(params), baseCallback);
    }

    public static void getAlarmList(Context context, OkHttpHelper okHttpHelper, Map<String, String> params, BaseCallback<String> baseCallback) {
        okHttpHelper.post(context, "http://service.example/api" + DEVICE_ALARM_URL, JsonUtils.toJson(params), baseCallback);
    }

    /**
     * Alarm handling is also a POST with the map as JSON, and no keys are checked.
     */
    public static void handleAlarm(Context context, OkHttpHelper okHttpHelper, Map<String, String> params, BaseCallback<String> baseCallback) {
        okHttpHelper.post(context, "http://service.example/api" + DEVICE_ALARM_HANDLE_URL, JsonUtils.toJson(params), baseCallback);
    }

    public static void getDeviceDataList(Context context, OkHttpHelper okHttpHelper, Map<String, String> params, BaseCallback<String> baseCallback) {
        okHttpHelper.post(context, "http://service.example/api" + DEVICE_DATA_URL, JsonUtils.toJson(params), baseCallback);
    }

    /**
     * Chart data and device data share the same data prefix, and both POST a string map as JSON.
     */
    public static void getDeviceChartDataList(Context context, OkHttpHelper okHttpHelper, Map<String, String> params, BaseCallback<String> baseCallback) {
        okHttpHelper.post(context, "http://service.example/api" + DEVICE_CHART_DATA_URL, JsonUtils.toJson(params), baseCallback);
    }

    /**
     * Device edits take an Object-valued map and post it as JSON.
     */
    public static void modifyDevice(Context context, OkHttpHelper okHttpHelper, Map<String, Object> params, BaseCallback<String> baseCallback) {
        okHttpHelper.post(context, "http://service.example/api" + DEVICE_MODIFY_URL, JsonUtils.toJson(params), baseCallback);
    }

    /**
     * Track history is a POST here, while the waybill track above is a GET on another path.
     */
    public static void getDeviceTrack(Context context, OkHttpHelper okHttpHelper, Map<String, String> params, BaseCallback<String> baseCallback) {
        okHttpHelper.post(context, "http://service.example/api" + DEVICE_TRACK_URL, JsonUtils.toJson(params), baseCallback);
    }

    /**
     * Push settings are read by POST; the writes below use PUT for updates and POST for inserts.
     */
    public static void selectDevicePushSetting(Context context, OkHttpHelper okHttpHelper, Map<String, String> params, BaseCallback<String> baseCallback) {
        okHttpHelper.post(context, "http://service.example/api" + DEVICE_PUSH_SETTING_URL, JsonUtils.toJson(params), baseCallback);
    }

    public static void queryDeviceScenes(Context context, OkHttpHelper okHttpHelper, Map<String, String> params, BaseCallback<String> baseCallback) {
        okHttpHelper.get(context, "http://service.example/api" + GET_DEVICE_SCENES_URL, params, baseCallback);
    }

    /**
     * Probe parameters and classified parameters are both read by JSON POST through the Context
     * overload.
     */
    public static void selectDeviceProbeParam(Context context, OkHttpHelper okHttpHelper, Map<String, String> params, BaseCallback<String> baseCallback) {
        okHttpHelper.post(context, "http://service.example/api" + DEVICE_PROBE_PARAM_URL, JsonUtils.toJson(params), baseCallback);
    }

    public static void selectDeviceParamByClassify(Context context, OkHttpHelper okHttpHelper, Map<String, String> params, BaseCallback<String> baseCallback) {
        okHttpHelper.post(context, "http://service.example/api" + DEVICE_OTHER_PARAM_URL, JsonUtils.toJson(params), baseCallback);
    }

    /**
     * Maintenance records use a full verb set: GET to list, POST to insert, PUT to update and
     * DELETE to remove.
     */
    public static void getMaintainList(Context context, OkHttpHelper okHttpHelper, Map<String, String> params, BaseCallback<String> baseCallback) {
        okHttpHelper.get(context, "http://service.example/api" + DEVICE_MAINTAIN_URL, params, baseCallback);
    }

    public static void insertMaintain(Context context, OkHttpHelper okHttpHelper, Map<String, Object> params, BaseCallback<String> baseCallback) {
        okHttpHelper.post(context, "http://service.example/api" + DEVICE_MAINTAIN_INSERT_URL, JsonUtils.toJson(params), baseCallback);
    }

    public static void updateMaintain(Context context, OkHttpHelper okHttpHelper, Map<String, Object> params, BaseCallback<String> baseCallback) {
        // The update goes through the put overload with the JSON body.
        okHttpHelper.put(context, "http://service.example/api" + DEVICE_MAINTAIN_UPDATE_URL, JsonUtils.toJson(params), baseCallback);
    }

    /**
     * guid is passed in the parameter slot of delete rather than appended to the URL, unlike
     * deleteTemplate and deleteBill.
     */
    public static void deleteMaintain(Context context, OkHttpHelper okHttpHelper, String guid, BaseCallback<String> baseCallback) {
        okHttpHelper.delete(context, "http://service.example/api" + DEVICE_MAINTAIN_DELETE_URL, guid, baseCallback);
    }

    /**
     * Push setting update, warn update and rule update all go by PUT with a JSON body.
     */
    public static void updateDevicePushSetting(Context context, OkHttpHelper okHttpHelper, Map<String, Object> params, BaseCallback<String> baseCallback) {
        okHttpHelper.put(context, "http://service.example/api" + DEVICE_PUSH_SETTING_UPDATE_URL, JsonUtils.toJson(params), baseCallback);
    }

    public static void updateWarn(Context context, OkHttpHelper okHttpHelper, Map<String, Object> params, BaseCallback<String> baseCallback) {
        okHttpHelper.put(context, "http://service.example/api" + DEVICE_PUSH_SETTING_UPDATE_WARN_URL, JsonUtils.toJson(params), baseCallback);
    }

    public static void updateRule(Context context, OkHttpHelper okHttpHelper, Map<String, Object> params, BaseCallback<String> baseCallback) {
        okHttpHelper.put(context, "http://service.example/api" + DEVICE_PUSH_SETTING_UPDATE_RULER_URL, JsonUtils.toJson(params), baseCallback);
    }

    /**
     * Rule insertion is a POST, the insert side of the PUT updates above.
     */
    public static void insertRuleList(Context context, OkHttpHelper okHttpHelper, Map<String, Object> params, BaseCallback<String> baseCallback) {
        okHttpHelper.post(context, "http://service.example/api" + DEVICE_PUSH_SETTING_INSERT_RULER_URL, JsonUtils.toJson(params), baseCallback);
    }

    /**
     * params is a plain Object, so a non-map value can be serialized as the body; JsonUtils.toJson
     * decides its form.
     */
    public static void insertListUser(Context context, OkHttpHelper okHttpHelper, Object params, BaseCallback<String> baseCallback) {
        okHttpHelper.post(context, "http://service.example/api" + DEVICE_PUSH_SETTING_INSERT_USER_URL, JsonUtils.toJson(params), baseCallback);
    }

    public static void applyAllDevice(Context context, OkHttpHelper okHttpHelper, Map<String, Object> params, BaseCallback<String> baseCallback) {
        okHttpHelper.post(context, "http://service.example/api" + DEVICE_PUSH_SETTING_APPLY_ALL_URL, JsonUtils.toJson(params), baseCallback);
    }

    /**
     * The permission model list and the device permission read both POST JSON, and savePermission
     * POSTs the changes.
     */
    public static void selectModelList(Context context, OkHttpHelper okHttpHelper, Map<String, String> params, BaseCallback<String> baseCallback) {
        okHttpHelper.post(context, "http://service.example/api" + DEVICE_PERMISSION_MODEL_URL, JsonUtils.toJson(params), baseCallback);
    }

    public static void selectDevicePermission(Context context, OkHttpHelper okHttpHelper, Map<String, String> params, BaseCallback<String> baseCallback) {
        okHttpHelper.post(context, "http://service.example/api" + DEVICE_PERMISSION_URL, JsonUtils.toJson(params), baseCallback);
    }

    public static void savePermission(Context context, OkHttpHelper okHttpHelper, Map<String, Object> params, BaseCallback<String> baseCallback) {
        okHttpHelper.post(context, "http://service.example/api" + DEVICE_PERMISSION_SAVE_URL, JsonUtils.toJson(params), baseCallback);
    }

    /**
     * Probe and other parameter saves accept any Object and send it by PUT.
     */
    public static void saveProbeParam(Context context, OkHttpHelper okHttpHelper, Object params, BaseCallback<String> baseCallback) {
        okHttpHelper.put(context, "http://service.example/api" + DEVICE_PROBE_PARAM_SAVE_URL, JsonUtils.toJson(params), baseCallback);
    }

    public static void saveParam(Context context, OkHttpHelper okHttpHelper, Object params, BaseCallback<String> baseCallback) {
        okHttpHelper.put(context, "http://service.example/api" + DEVICE_OTHER_PARAM_SAVE_URL, JsonUtils.toJson(params), baseCallback);
    }

    /**
     * Cold storage list by GET, with the map handed through.
     */
    public static void getColdStorageList(Context context, OkHttpHelper okHttpHelper, Map<String, String> params, BaseCallback<String> baseCallback) {
        okHttpHelper.get(context, "http://service.example/api" + COLD_STORAGE_LIST_URL, params, baseCallback);
    }

    public static void getTemplateList(Context context, OkHttpHelper okHttpHelper, Map<String, Object> params, BaseCallback<String> baseCallback) {
        okHttpHelper.post(context, "http://service.example/api" + GET_TEMPLATE_LIST_URL, JsonUtils.toJson(params), baseCallback);
    }

    /**
     * pk is appended after the question mark of the path, so pk 42 gives ...deleteLogicByPk?pk=42,
     * and the parameter slot of delete stays empty.
     */
    public static void deleteTemplate(Context context, OkHttpHelper okHttpHelper, String pk, BaseCallback<String> baseCallback) {
        okHttpHelper.delete(context, "http://service.example/api" + WAY_BILL_TEMPLATE_DELETE_URL + "pk=" + pk, "", baseCallback);
    }

    /**
     * Template insert is a POST of string values, while modifyTemplate below sends Object values
     * by PUT.
     */
    public static void addTemplate(Context context, OkHttpHelper okHttpHelper, Map<String, String> params, BaseCallback<String> baseCallback) {
        okHttpHelper.post(context, "http://service.example/api" + ADD_TEMPLATE_URL, JsonUtils.toJson(params), baseCallback);
    }

    public static void modifyTemplate(Context context, OkHttpHelper okHttpHelper, Map<String, Object> params, BaseCallback<String> baseCallback) {
        okHttpHelper.put(context, "http://service.example/api" + MODIFY_TEMPLATE_URL, JsonUtils.toJson(params), baseCallback);
    }

    public static void getParamClassifyByType(Context context, OkHttpHelper okHttpHelper, Map<String, String> params, BaseCallback<String> baseCallback) {
        okHttpHelper.get(context, "http://service.example/api" + PARAM_CLASSIFY_BY_TYPE_URL, params, baseCallback);
    }

    public static void getParamListByTypeName(Context context, OkHttpHelper okHttpHelper, Map<String, String> params, BaseCallback<String> baseCallback) {
        okHttpHelper.get(context, "http://service.example/api" + GET_PARAM_BY_DEVICE_TYPE_NAME_URL, params, baseCallback);
    }

    /**
     * Remote parameter setting goes by PUT with an Object-valued JSON body.
     */
    public static void remoteParamSet(Context context, OkHttpHelper okHttpHelper, Map<String, Object> params, BaseCallback<String> baseCallback) {
        okHttpHelper.put(context, "http://service.example/api" + REMOTE_PARAM_SET_URL, JsonUtils.toJson(params), baseCallback);
    }

    /**
     * System message paging and handling both POST JSON through the Context overload.
     */
    public static void getSystemMsgList(Context context, OkHttpHelper okHttpHelper, Map<String, Object> params, BaseCallback<String> baseCallback) {
        okHttpHelper.post(context, "http://service.example/api" + SYSTEM_MESSAGE_URL, JsonUtils.toJson(params), baseCallback);
    }

    public static void handleSystemMsg(Context context, OkHttpHelper okHttpHelper, Map<String, Object> params, BaseCallback<String> baseCallback) {
        okHttpHelper.post(context, "http://service.example/api" + SYSTEM_MESSAGE_HANDLE_URL, JsonUtils.toJson(params), baseCallback);
    }

    public static void getWayNum(Context context, OkHttpHelper okHttpHelper, Map<String, String> params, BaseCallback<String> baseCallback) {
        okHttpHelper.get(context, "http://service.example/api" + GET_WAY_NUM_URL, params, baseCallback);
    }

    /**
     * waybillNum is appended as waybillNum=value after the question mark, so waybill ABC gives
     * ...deleteCheckAccountId?waybillNum=ABC.
     */
    public static void deleteWaybill(Context context, OkHttpHelper okHttpHelper, String waybillNum, BaseCallback<String> baseCallback) {
        okHttpHelper.delete(context, "http://service.example/api" + DELETE_WAY_BILL_URL + "waybillNum=" + waybillNum, "", baseCallback);
    }

    /**
     * Adding, updating and operating on a waybill all use POST, the update included, unlike the
     * PUT updates elsewhere.
     */
    public static void addWayBill(Context context, OkHttpHelper okHttpHelper, Map<String, Object> params, BaseCallback<String> baseCallback) {
        okHttpHelper.post(context, "http://service.example/api" + ADD_WAY_BILL_URL, JsonUtils.toJson(params), baseCallback);
    }

    public static void updateWaybill(Context context, OkHttpHelper okHttpHelper, Map<String, Object> params, BaseCallback<String> baseCallback) {
        okHttpHelper.post(context, "http://service.example/api" + UPDATE_WAY_BILL_URL, JsonUtils.toJson(params), baseCallback);
    }

    public static void operateWaybill(Context context, OkHttpHelper okHttpHelper, Map<String, Object> params, BaseCallback<String> baseCallback) {
        okHttpHelper.post(context, "http://service.example/api" + OPERATE_WAY_BILL_URL, JsonUtils.toJson(params), baseCallback);
    }

    /**
     * The share and transfer member queries both POST a string map as JSON.
     */
    public static void queryShareMember(Context context, OkHttpHelper okHttpHelper, Map<String, String> params, BaseCallback<String> baseCallback) {
        okHttpHelper.post(context, "http://service.example/api" + DEVICE_SHARE_MEMBER_LIST_URL, JsonUtils.toJson(params), baseCallback);
    }

    public static void shareDevice(Context context, OkHttpHelper okHttpHelper, Map<String, Object> params, BaseCallback<String> baseCallback) {
        okHttpHelper.post(context, "http://service.example/api" + DEVICE_SHARE_URL, JsonUtils.toJson(params), baseCallback);
    }

    public static void queryTransferMember(Context context, OkHttpHelper okHttpHelper, Map<String, String> params, BaseCallback<String> baseCallback) {
        okHttpHelper.post(context, "http://service.example/api" + DEVICE_TRANSFER_MEMBER_LIST_URL, JsonUtils.toJson(params), baseCallback);
    }

    /**
     * New devices are added through the cold storage add path.
     */
    public static void addDeviceNew(Context context, OkHttpHelper okHttpHelper, Map<String, Object> params, BaseCallback<String> baseCallback) {
        okHttpHelper.post(context, "http://service.example/api" + DEVICE_ADD_URL, JsonUtils.toJson(params), baseCallback);
    }

    /**
     * Cold storage edits use PUT with an Object-valued map.
     */
    public static void modifyColdStorage(Context context, OkHttpHelper okHttpHelper, Map<String, Object> params, BaseCallback<String> baseCallback) {
        okHttpHelper.put(context, "http://service.example/api" + COLD_STORAGE_MODIFY_URL, JsonUtils.toJson(params), baseCallback);
    }

    /**
     * guid is appended straight after the question mark with no key name and is also passed in the
     * parameter slot of delete; with guid G the URL ends deleteColdStorage?G.
     */
    public static void deleteDevice(Context context, OkHttpHelper okHttpHelper, String guid, BaseCallback<String> baseCallback) {
        okHttpHelper.delete(context, "http://service.example/api" + DEVICE_DELETE_URL + guid, guid, baseCallback);
    }

    /**
     * The only caller of getResource: fileId=guid rides in the URL, and null fills the parameter
     * slot.
     */
    public static void downLoadSysFile(Context context, OkHttpHelper okHttpHelper, String guid, BaseCallback<String> baseCallback) {
        okHttpHelper.getResource(context, "http://service.example/api" + DOWNLOAD_FILE_URL + "fileId=" + guid, null, baseCallback);
    }

    public static void addFridge(Context context, OkHttpHelper okHttpHelper, Map<String, Object> params, BaseCallback<String> baseCallback) {
        okHttpHelper.post(context, "http://service.example/api" + FRIDGE_ADD_URL, JsonUtils.toJson(params), baseCallback);
    }

    /**
     * The SMS and device deposit views and creations here are all JSON POSTs of Object-valued
     * maps.
     */
    public static void selectSmsDepositView(Context context, OkHttpHelper okHttpHelper, Map<String, Object> params, BaseCallback<String> baseCallback) {
        okHttpHelper.post(context, "http://service.example/api" + DEVICE_SERVICE_SMS_DEPOSIT_VIEW_URL, JsonUtils.toJson(params), baseCallback);
    }

    public static void createSmsDeposit(Context context, OkHttpHelper okHttpHelper, Map<String, Object> params, BaseCallback<String> baseCallback) {
        okHttpHelper.post(context, "http://service.example/api" + DEVICE_SERVICE_CREATE_SMS_DEPOSIT_URL, JsonUtils.toJson(params), baseCallback);
    }

    public static void selectDepositView(Context context, OkHttpHelper okHttpHelper, Map<String, Object> params, BaseCallback<String> baseCallback) {
        okHttpHelper.post(context, "http://service.example/api" + DEVICE_SERVICE_DEPOSIT_VIEW_URL, JsonUtils.toJson(params), baseCallback);
    }

    public static void createDeviceDeposit(Context context, OkHttpHelper okHttpHelper, Map<String, Object> params, BaseCallback<String> baseCallback) {
        okHttpHelper.post(context, "http://service.example/api" + DEVICE_SERVICE_CREATE_DEPOSIT_URL, JsonUtils.toJson(params), baseCallback);
    }

    /**
     * Posts to the path held in DEVICE_SERVICE_ALL_LEVEL_URL, which points at the deposit info
     * action.
     */
    public static void selectDeviceDepositInfo(Context context, OkHttpHelper okHttpHelper, Map<String, Object> params, BaseCallback<String> baseCallback) {
        okHttpHelper.post(context, "http://service.example/api" + DEVICE_SERVICE_ALL_LEVEL_URL, JsonUtils.toJson(params), baseCallback);
    }

    /**
     * Unlike the deposit calls above, the service item list is fetched by GET with the map passed
     * through.
     */
    public static void selectAllServiceItemByDevice(Context context, OkHttpHelper okHttpHelper, Map<String, String> params, BaseCallback<String> baseCallback) {
        okHttpHelper.get(context, "http://service.example/api" + DEVICE_SERVICE_ALL_ITEM_URL, params, baseCallback);
    }

    public static void selectDeviceServiceInfo(Context context, OkHttpHelper okHttpHelper, Map<String, Object> params, BaseCallback<String> baseCallback) {
        okHttpHelper.post(context, "http://service.example/api" + DEVICE_SERVICE_INFO_URL, JsonUtils.toJson(params), baseCallback);
    }

    /**
     * Cold storage info, overview, energy and statistics are GETs, while the cold storage alarm
     * list among them is a POST.
     */
    public static void getColdStorageInfo(Context context, OkHttpHelper okHttpHelper, Map<String, String> params, BaseCallback<String> baseCallback) {
        okHttpHelper.get(context, "http://service.example/api" + GET_COLD_STORAGE_INFO_URL, params, baseCallback);
    }

    public static void coldStorageOverview(Context context, OkHttpHelper okHttpHelper, Map<String, String> params, BaseCallback<String> baseCallback) {
        okHttpHelper.get(context, "http://service.example/api" + GET_COLD_STORAGE_OVER_VIEW_URL, params, baseCallback);
    }

    public static void getStorageAlarmList(Context context, OkHttpHelper okHttpHelper, Map<String, String> params, BaseCallback<String> baseCallback) {
        okHttpHelper.post(context, "http://service.example/api" + COLD_STORAGE_ALARM_URL, JsonUtils.toJson(params), baseCallback);
    }

    public static void getColdStorageEnergy(Context context, OkHttpHelper okHttpHelper, Map<String, String> params, BaseCallback<String> baseCallback) {
        okHttpHelper.get(context, "http://service.example/api" + COLD_STORAGE_ENERGY_URL, params, baseCallback);
    }

    public static void coldStorageStatistics(Context context, OkHttpHelper okHttpHelper, Map<String, String> params, BaseCallback<String> baseCallback) {
        okHttpHelper.get(context, "http://service.example/api" + COLD_STORAGE_STATISTICS_URL, params, baseCallback);
    }

    /**
     * params is sent as the body exactly as given, with no JSON conversion, so the caller supplies
     * the finished body string.
     */
    public static void deprecateDevice(Context context, OkHttpHelper okHttpHelper, String params, BaseCallback<String> baseCallback) {
        okHttpHelper.post(context, "http://service.example/api" + DEVICE_DEPRECATE_URL, params, baseCallback);
    }

    /**
     * Device transfer POSTs an Object-valued map to the cold storage transfer path.
     */
    public static void transferDevice(Context context, OkHttpHelper okHttpHelper, Map<String, Object> params, BaseCallback<String> baseCallback) {
        okHttpHelper.post(context, "http://service.example/api" + DEVICE_TRANSFER_URL, JsonUtils.toJson(params), baseCallback);
    }

    /**
     * As in deprecateDevice, the body string is posted unchanged.
     */
    public static void startAndStoUseDevice(Context context, OkHttpHelper okHttpHelper, String params, BaseCallback<String> baseCallback) {
        okHttpHelper.post(context, "http://service.example/api" + DEVICE_START_STOP_USE_URL, params, baseCallback);
    }

    /**
     * Subscribing is a GET with the map passed through.
     */
    public static void subscribeDevice(Context context, OkHttpHelper okHttpHelper, Map<String, String> params, BaseCallback<String> baseCallback) {
        okHttpHelper.get(context, "http://service.example/api" + DEVICE_SUBSCRIBE_URL, params, baseCallback);
    }

    /**
     * Posts the literal body {}, an empty JSON object, because this method takes no parameters.
     */
    public static void selectBillList(Context context, OkHttpHelper okHttpHelper, BaseCallback<String> baseCallback) {
        okHttpHelper.post(context, "http://service.example/api" + PAY_BILL_SELECT_LIST_URL, "{}", baseCallback);
    }

    /**
     * The default bill is read by GET with an empty parameter string.
     */
    public static void selectDefaultBill(Context context, OkHttpHelper okHttpHelper, BaseCallback<String> baseCallback) {
        okHttpHelper.get(context, "http://service.example/api" + PAY_BILL_SELECT_DEFAULT_URL, "", baseCallback);
    }

    /**
     * pk is appended after the question mark as pk=value, the same shape deleteTemplate uses.
     */
    public static void deleteBill(Context context, OkHttpHelper okHttpHelper, String pk, BaseCallback<String> baseCallback) {
        okHttpHelper.delete(context, "http://service.example/api" + PAY_BILL_DELETE_URL + "pk=" + pk, "", baseCallback);
    }

    /**
     * Bills follow the split of PUT for update and POST for insert.
     */
    public static void updateBill(Context context, OkHttpHelper okHttpHelper, Map<String, Object> params, BaseCallback<String> baseCallback) {
        okHttpHelper.put(context, "http://service.example/api" + PAY_BILL_UPDATE_URL, JsonUtils.toJson(params), baseCallback);
    }

    public static void insertBill(Context context, OkHttpHelper okHttpHelper, Map<String, Object> params, BaseCallback<String> baseCallback) {
        okHttpHelper.post(context, "http://service.example/api" + PAY_BILL_INSERT_URL, JsonUtils.toJson(params), baseCallback);
    }

    /**
     * Invoice application and international payment are POSTs with Object-valued JSON bodies.
     */
    public static void applyBatchInvoice(Context context, OkHttpHelper okHttpHelper, Map<String, Object> params, BaseCallback<String> baseCallback) {
        okHttpHelper.post(context, "http://service.example/api" + PAY_BILL_APPLY_INVOICE_URL, JsonUtils.toJson(params), baseCallback);
    }

    public static void internationalPay(Context context, OkHttpHelper okHttpHelper, Map<String, Object> params, BaseCallback<String> baseCallback) {
        okHttpHelper.post(context, "http://service.example/api" + CONFIRM_INTERNATIONAL_PAY_URL, JsonUtils.toJson(params), baseCallback);
    }

    public static void selectMyOrderList(Context context, OkHttpHelper okHttpHelper, Map<String, String> params, BaseCallback<String> baseCallback) {
        okHttpHelper.post(context, "http://service.example/api" + MY_ORDER_LIST_URL, JsonUtils.toJson(params), baseCallback);
    }

    /**
     * The quick exports use the Context-free post, while exportExcel and exportPdf below use the
     * Context overload and different paths.
     */
    public static void exportQuickExcel(OkHttpHelper okHttpHelper, Map<String, Object> params, BaseCallback<String> baseCallback) {
        okHttpHelper.post("http://service.example/api" + QUICK_EXPORT_EXCEL_URL, JsonUtils.toJson(params), baseCallback);
    }

    public static void exportQuickPdf(OkHttpHelper okHttpHelper, Map<String, Object> params, BaseCallback<String> baseCallback) {
        okHttpHelper.post("http://service.example/api" + QUICK_EXPORT_PDF_URL, JsonUtils.toJson(params), baseCallback);
    }

    public static void exportExcel(Context context, OkHttpHelper okHttpHelper, Map<String, Object> params, BaseCallback<String> baseCallback) {
        okHttpHelper.post(context, "http://service.example/api" + EXPORT_EXCEL_URL, JsonUtils.toJson(params), baseCallback);
    }

    /**
     * Alarm export sits under the device path, not the data path the other two exports use.
     */
    public static void exportAlarmExcel(Context context, OkHttpHelper okHttpHelper, Map<String, Object> params, BaseCallback<String> baseCallback) {
        okHttpHelper.post(context, "http://service.example/api" + EXPORT_ALARM_EXCEL_URL, JsonUtils.toJson(params), baseCallback);
    }

    public static void exportPdf(Context context, OkHttpHelper okHttpHelper, Map<String, Object> params, BaseCallback<String> baseCallback) {
        okHttpHelper.post(context, "http://service.example/api" + EXPORT_PDF_URL, JsonUtils.toJson(params), baseCallback);
    }

    /**
     * Saving a storage image is a PUT of a JSON map, not the file overload that uploadFile uses.
     */
    public static void saveStorageImg(Context context, OkHttpHelper okHttpHelper, Map<String, Object> params, BaseCallback<String> baseCallback) {
        okHttpHelper.put(context, "http://service.example/api" + COLD_STORAGE_SAVE_IMAGE_URL, JsonUtils.toJson(params), baseCallback);
    }


    /**
     * 通过经纬度获取地址信息Google
     */

    public static void getAddressByLocationGoogle(final String address, OkHttpHelper okHttpHelper, BaseCallback<String> baseCallback) {
        // Forward lookup through the Google geocoding service using the two-argument get. The key
        // parameter comes first, and address is appended as given as the last query parameter, so
        // the caller passes URL-ready text.
        okHttpHelper.get("https://maps.googleapis.com/maps/api/geocode/json?key=" + "YOUR_GOOGLE_API_KEY&" + "address=" + address, baseCallback);
    }

    /**
     * 通过经纬度获取地址信息Baidu
     */
    public static void getAddressByLocationBaidu(final String location, OkHttpHelper okHttpHelper, BaseCallback<String> baseCallback) {
        // Reverse lookup through the Baidu map service using the two-argument get. Output and
        // coordtype are fixed, and location is appended last as given, so it must already be in
        // the coordinate system that coordtype names.
        okHttpHelper.get("https://api.map.baidu.com/reverse_geocoding/v3/?ak=YOUR_BAIDU_AK&output=json&coordtype=bd09ll&location=" + location, baseCallback);
    }

    /**
     * ----------DEVICE------END
     */

}
