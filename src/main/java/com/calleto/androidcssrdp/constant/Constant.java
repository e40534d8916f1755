/*
 * Holds app-wide state as mutable statics: a server base and a web base read from System
 * properties at class load, the endpoint URL fields derived from them, the OCR base and keys, the
 * session, the province and city lists, refresh flags, screen size and skin colours. Static
 * initialisation runs in text order, so the bases are set before the static block calls buildUrls.
 * setURL later re-runs buildUrls with another base, and every endpoint read after that returns the
 * new address. No field is final, so readers always see the last value written.
 */
package com.calleto.androidcssrdp.constant;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;

import com.calleto.androidcssrdp.activity.application.mapTrace.LocationService;
import com.calleto.androidcssrdp.entity.City;
import com.calleto.androidcssrdp.entity.LoginUserModel;
import com.calleto.androidcssrdp.entity.Province;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * App-wide constants and shared state: the server endpoints, the logged-in user, screen sizes,
 * the theme colours and the flags that tell list screens to reload.
 * <p>
 * The server base URL is a setting: the System property {@code cssrdp.server} (default
 * http://127.0.0.1:8080), and the web base {@code cssrdp.web} (default: the server base). The text
 * recognition (OCR) service is Baidu AI's, on the base {@code cssrdp.ocr} (default https://aip.baidubce.com).
 * Every *_URL field is built from the current base in {@link #buildUrls(String, String)}, which
 * the static initialiser and {@link #setURL(String, String)} both call.
 */
public class Constant {

    /**
     * Default server base and web base, read from the settings. setURL(URL, URL_WEB) goes back
     * to them, e.g. after a request to a company's own server.
     */
    public static String URL = trimSlash(System.getProperty("cssrdp.server", "http://127.0.0.1:8080"));
    public static String URL_WEB = trimSlash(System.getProperty("cssrdp.web", URL));

    /**
     * Keys of the text-recognition service, from the settings cssrdp.ocr.apiKey and
     * cssrdp.ocr.secretKey (empty when not set).
     */
    public static String OCR_API_KEY = System.getProperty("cssrdp.ocr.apiKey", "");
    /**
     * Both keys are read once at class load, so setting the properties later leaves these fields
     * unchanged.
     */
    public static String OCR_SECRET_KEY = System.getProperty("cssrdp.ocr.secretKey", "");
    /** Base of the text-recognition service, from the setting cssrdp.ocr; setURL leaves it. */
    public static String OCR_URL = trimSlash(System.getProperty("cssrdp.ocr", "https://aip.baidubce.com"));

    // ---------------------------------------------------------------- endpoints
    public static String ABOUT_ME_UPDATE_PASSWORD_URL;
    /**
     * All endpoint fields have no initialiser and get their values only in buildUrls. Because they
     * are plain statics, a read always returns the address for the base most recently set by
     * setURL.
     */
    public static String ADDRESS_USER_LIST_URL;
    public static String APPLICATION_CANCLE_COM_USE_URL;
    public static String APPLICATION_PREVIEW_URL;
    public static String APPLICATION_SET_COM_USE_URL;
    public static String APPLICATION_THREE_TREE_URL;
    public static String ATTACHMENT_DELETE_URL;
    /**
     * The two save endpoints record the start card and the end card. The list and statistics
     * endpoints come from the same base.
     */
    public static String ATTENDANCE_CARD_END_SAVE_URL;
    public static String ATTENDANCE_CARD_LIST_URL;
    public static String ATTENDANCE_CARD_START_SAVE_URL;
    public static String ATTENDANCE_CARD_STATIS_URL;
    public static String ATTENDANCE_SETTING_DELETE_URL;
    public static String ATTENDANCE_SETTING_DETAIL_URL;
    public static String ATTENDANCE_SETTING_DISABLE_URL;
    public static String ATTENDANCE_SETTING_ENABLE_URL;
    public static String ATTENDANCE_SETTING_HOILDAY_BY_MONTH_URL;
    public static String ATTENDANCE_SETTING_INIT_URL;
    public static String ATTENDANCE_SETTING_LIST_URL;
    public static String ATTENDANCE_SETTING_SAVE_URL;
    public static String ATTENDANCE_SETTING_UPDATE_INIT_URL;
    public static String ATTENDANCE_SETTING_UPDATE_URL;
    public static String BIZ_FLOW_PDF_DOWN_URL;
    public static String BIZ_FLOW_TRACE_LINK_INFO_URL;
    public static String BIZ_FLOW_TRACE_LIST_URL;
    public static String BIZ_FLOW_TRACE_VIEW_URL;
    /**
     * All boss post endpoints, including like and cancel-like, follow the server base and move
     * with setURL.
     */
    public static String BOSS_SAY_CANCLE_LIKE_URL;
    public static String BOSS_SAY_DELETE_URL;
    public static String BOSS_SAY_DETAIL_URL;
    public static String BOSS_SAY_LIKE_URL;
    public static String BOSS_SAY_LIST_URL;
    public static String BOSS_SAY_POSTER_URL;
    public static String BOSS_SAY_READ_USER_URL;
    public static String BOSS_SAY_SAVE_URL;
    public static String COMPANY_REGISTER_URL;
    public static String DEMO_USER_ROLE_LIST_URL;
    public static String DIALOG_SELECT_FORM_INIT_LIST_URL;
    public static String DOWNLOAD_PDF_URL;
    public static String ELEMENT_RELATIVE_CHILD_MULTI_URL;
    public static String ELEMENT_RELATIVE_CHILD_URL;
    public static String ELEMENT_RELATIVE_MULTI_URL;
    public static String ELEMENT_RELATIVE_URL;
    public static String EXTERNAL_CONTACTS_ADD_INIT_URL;
    public static String EXTERNAL_CONTACTS_ADD_URL;
    public static String EXTERNAL_CONTACTS_DELETE_URL;
    public static String EXTERNAL_CONTACTS_DETAIL_URL;
    public static String EXTERNAL_CONTACTS_LIST_URL;
    public static String EXTERNAL_CONTACTS_UPDATE_INIT_URL;
    public static String EXTERNAL_CONTACTS_UPDATE_URL;
    public static String FEED_BACK_ACCEPT_URL;
    public static String FEED_BACK_DELETE_URL;
    public static String FEED_BACK_LIST_URL;
    public static String FEED_BACK_REFUSE_URL;
    public static String FEED_BACK_SAVE_URL;
    public static String FLOW_BACK_DELEGEATE_URL;
    public static String FLOW_CHECK_URL;
    public static String FLOW_DELEGEATE_LIST_URL;
    public static String FLOW_DELEGEATE_UER_URL;
    public static String FLOW_DELEGEATE_URL;
    public static String FLOW_DISABLE_URL;
    public static String FLOW_ENABLE_URL;
    public static String FLOW_LIST_URL;
    public static String FLOW_TRACT_WEB_TEST_URL;
    /**
     * The two flow trace pages use the web base, so they stay on it when setURL gives a separate
     * web address.
     */
    public static String FLOW_TRACT_WEB_URL;
    public static String FORGET_PASSWORD_URL;
    public static String FORM_CAL_DATA_BY_DAY_URL;
    public static String FORM_CAL_DATA_BY_MONTH_URL;
    public static String FORM_DATA_DISCUSS_DELETE_URL;
    public static String FORM_DATA_DISCUSS_DETAIL_URL;
    public static String FORM_DATA_DISCUSS_SEND_URL;
    public static String FORM_DETAIL_TAB_INFO_URL;
    public static String FORM_INIT_LIST_URL;
    public static String FORM_INIT_URL;
    public static String FORM_NAME_SEARCH_TUL;
    public static String FORM_REPORT_INIT_URL;
    /**
     * The two share pages end in an open query parameter; callers append the code directly.
     */
    public static String FORM_SHARE_ADD_URL;
    public static String FORM_SHARE_DERAIL_URL;
    public static String FORM_SHARE_MD5_URL;
    public static String FORM_TEMP_SAVE_URL;
    public static String FORM_UPDATE_INIT_URL;
    public static String FORM_VERIFY_URL;
    public static String GET_SERIAL_NUMBER_URL;
    public static String GIS_DETAIL_URL;
    public static String GIS_START_END_URL;
    public static String HOME_COMM_FORM_LIST_NO_PAGE_URL;
    public static String HOME_COMM_FORM_LIST_URL;
    public static String HOME_COMM_FORM_SORT_SAVE_URL;
    public static String HOME_DATA_CONDITION_DATA_INIT_URL;
    public static String HOME_DATA_INIT_URL;
    public static String HOME_INIT_URL;
    public static String HOME_MORE_DATA_URL;
    public static String HOME_QUICK_CHANNEL_INIT_URL;
    public static String HOME_QUICK_CHANNEL_UPDATE_URL;
    public static String HOME_SEARCH_KEY_URL;
    public static String HOME_SEARCH_URL;
    public static String HREF_GET_DATA_ID_URL;
    public static String INBOX_NOTICE_READ_URL;
    public static String LOGIN_THIRD_AUTH_URL;
    public static String LOGIN_THIRD_BIND_URL;
    public static String LOGIN_THIRD_CHANGE_PHONE_URL;
    public static String LOGIN_URL;
    public static String MAJOR_MATTER_CANCLE_STAR_URL;
    public static String MAJOR_MATTER_CHILD_FINISH_URL;
    public static String MAJOR_MATTER_CHILD_NO_FINISH_URL;
    public static String MAJOR_MATTER_COPY_INIT_URL;
    public static String MAJOR_MATTER_CREAT_IM_GROUP_URL;
    public static String MAJOR_MATTER_DELETE_URL;
    public static String MAJOR_MATTER_DETAIL_URL;
    public static String MAJOR_MATTER_FILE_CHECK_URL;
    public static String MAJOR_MATTER_FILE_URL;
    public static String MAJOR_MATTER_LIST_URL;
    public static String MAJOR_MATTER_PUBLIC_URL;
    public static String MAJOR_MATTER_REMARK_URL;
    public static String MAJOR_MATTER_SAVE_URL;
    public static String MAJOR_MATTER_STAR_URL;
    public static String MAJOR_MATTER_UPDATE_COMPLETE_URL;
    public static String MAJOR_MATTER_UPDATE_INIT_URL;
    public static String MAJOR_MATTER_UPDATE_URL;
    public static String MD5_URL;
    public static String MESSAGE_ACCEPTER_URL;
    public static String MESSAGE_REMIND_ACCEPT_CAL_MONTH_URL;
    public static String MESSAGE_REMIND_ACCEPT_CAL_URL;
    public static String MESSAGE_REMIND_ACCEPT_DEAL_URL;
    public static String MESSAGE_REMIND_ACCEPT_DELETE_URL;
    public static String MESSAGE_REMIND_ACCEPT_DETAIL_URL;
    public static String MESSAGE_REMIND_ACCEPT_LIST_URL;
    public static String MESSAGE_REMIND_DELETE_URL;
    public static String MESSAGE_REMIND_DETAIL_URL;
    public static String MESSAGE_REMIND_SAVE_INIT_URL;
    public static String MESSAGE_REMIND_SAVE_URL;
    public static String MESSAGE_REMIND_SELECT_USER_URL;
    public static String MESSAGE_REMIND_SEND_LIST_URL;
    public static String MESSAGE_REMIND_UPDATE_INIT_URL;
    public static String MESSAGE_REMIND_UPDATE_URL;
    public static String MY_APPLICATION_LIST_URL;
    public static String MY_GROUP_LIST_URL;
    public static String MY_GROUP_MEMBER_SAVE_URL;
    public static String MY_GROUP_SAVE_URL;
    public static String NEWS_ACCEPT_DETAIL_URL;
    public static String NEWS_ACCEPT_LIST_URL;
    public static String NOTICE_ACCEPT_LIST_URL;
    public static String NOTICE_SAVE_URL;
    public static String NOTICE_UPDATE_INIT_URL;
    public static String NOTICE_UPDATE_SAVE_URL;
    /**
     * The four OCR endpoints are built from OCR_URL, so setURL rebuilds them with the same
     * recognition base and never points them at a company server.
     */
    public static String OCR_AUTH_TOKEN_URL;
    public static String OCR_BUSINESS_CARD_URL;
    public static String OCR_BUSINESS_LICENSE_URL;
    public static String OCR_GENERAL_BASIC_URL;
    public static String OPINION_ADVICE_DELETE_URL;
    public static String OPINION_ADVICE_DETAIL_URL;
    public static String OPINION_ADVICE_SEND_URL;
    public static String OPINION_DETAIL_URL;
    public static String ORGANIZATION_LIST_URL;
    public static String OUT_SIGN_ADD_URL;
    public static String OUT_SIGN_DETAIL_URL;
    public static String OUT_SIGN_HIS_DETAIL_URL;
    public static String OUT_SIGN_INIT_URL;
    public static String OUT_SIGN_LIST_BY_DATE_URL;
    public static String PERSON_INFO_UPDATE_URL;
    public static String PRINT_SELECT_MODEL_URL;
    /**
     * Only a prefix: callers add the per-form operation path before sending a request.
     */
    public static String PRIVATE_URL;
    public static String REPORT_MAP_CHART_DETAIL_URL;
    public static String RESBOARD_DETAIL_URL;
    public static String RESBOARD_LIST_URL;
    public static String SCHEDULE_MANAGE_LIST_URL;
    public static String SCHEDULE_MANAGE_SAVE_URL;
    public static String SCHEDULE_MANAGE_UPDATE_INIT_URL;
    public static String SCHEDULE_MANAGE_UPDATE_URL;
    public static String SWITCH_APP_AND_HOME_SABE_URL;
    public static String SWITCH_COMPANY_LIST_URL;
    public static String SWITCH_COMPANY_URL;
    public static String SWITCH_HOME_LIST_URL;
    public static String TASK_APPROVED_LIST_URL;
    public static String TASK_APPROVE_INIT_URL;
    public static String TASK_APPROVE_UPDATE_FORM_URL;
    public static String TASK_APPROVE_URL;
    public static String TASK_APPROVING_LIST_URL;
    public static String TASK_SIGN_LIST_URL;
    public static String TASK_BACK_HISTORY_URL;
    public static String TASK_BACK_URL;
    public static String TASK_BUSSINESS_INIT_URL;
    public static String TASK_CLAIM_URL;
    public static String TASK_DELEGATE_INIT_URL;
    public static String TASK_DELEGATE_LIST_URL;
    public static String TASK_DELEGATE_URL;
    public static String TASK_DISABLE_URL;
    public static String TASK_FILE_URL;
    public static String TASK_FINISH_LIST_URL;
    public static String TASK_HASTEN_URL;
    public static String TASK_MY_LIST_URL;
    public static String TASK_ONGOING_LIST_URL;
    public static String TASK_REFUSE_DELEGATE_URL;
    public static String TASK_RETRACE_DELEGATE_URL;
    public static String TASK_RETRACT_URL;
    public static String TASK_RETURN_URL;
    public static String TASK_STOP_URL;
    public static String TASK_SUBMIT_URL;
    public static String TASK_UN_CLAIM_URL;
    public static String TEAM_DETAIL_URL;
    public static String TEAM_LIST_URL;
    public static String THIRD_UNBINND_URL;
    public static String UPGRADE_COMPANY_URL;
    public static String USER_ADD_INIT_URL;
    public static String USER_ADD_URL;
    public static String USER_DELETE_URL;
    public static String USER_DETAIL_URL;
    public static String USER_DISABLE_URL;
    public static String USER_ENABLE_URL;
    public static String USER_LIST_URL;
    public static String USER_NAME_URL;
    public static String USER_RESET_PWD_URL;
    public static String USER_UPDATE_INIT_URL;
    public static String USER_UPDATE_URL;
    public static String VERIFY_URL;

    static {
        // Runs after every field above has been initialised, so OCR_URL is already set here. If
        // this block ran before OCR_URL was set, string concatenation would build the OCR paths on
        // "null". The endpoint fields have no initialisers, so nothing resets the values written
        // here.
        buildUrls(URL, URL_WEB);
    }

    /**
     * Points every endpoint at another server, e.g. the one of the company picked at login. An
     * empty url falls back to the default base, an empty webUrl to url.
     */
    public static void setURL(String url, String webUrl) {
        String base = isBlank(url) ? URL : trimSlash(url);
        String webBase = isBlank(webUrl) ? base : trimSlash(webUrl);
        // Rebuilds every endpoint in one pass, so no endpoint keeps an address from the previous
        // server.
        buildUrls(base, webBase);
    }

    /**
     * The one place where the endpoint paths live: each path is the field name in lower camel
     * case without the _URL suffix (LOGIN_URL is url + "/login"). The web pages (flow trace,
     * share links) are on webUrl; the share links end in "?argument=" for the code the server
     * gives. PRIVATE_URL is the base of the form operations, whose last path part the server
     * names per form (PRIVATE_URL + Utils.subStringLast(callMethod), e.g. "/private/saveOp").
     * The OCR_* ones are the text-recognition service's own paths on OCR_URL.
     */
    private static void buildUrls(String url, String webUrl) {
        ABOUT_ME_UPDATE_PASSWORD_URL = url + "/aboutMeUpdatePassword";
        ADDRESS_USER_LIST_URL = url + "/addressUserList";
        APPLICATION_CANCLE_COM_USE_URL = url + "/applicationCancleComUse";
        APPLICATION_PREVIEW_URL = url + "/applicationPreview";
        APPLICATION_SET_COM_USE_URL = url + "/applicationSetComUse";
        APPLICATION_THREE_TREE_URL = url + "/applicationThreeTree";
        ATTACHMENT_DELETE_URL = url + "/attachmentDelete";
        ATTENDANCE_CARD_END_SAVE_URL = url + "/attendanceCardEndSave";
        ATTENDANCE_CARD_LIST_URL = url + "/attendanceCardList";
        ATTENDANCE_CARD_START_SAVE_URL = url + "/attendanceCardStartSave";
        ATTENDANCE_CARD_STATIS_URL = url + "/attendanceCardStatis";
        ATTENDANCE_SETTING_DELETE_URL = url + "/attendanceSettingDelete";
        ATTENDANCE_SETTING_DETAIL_URL = url + "/attendanceSettingDetail";
        ATTENDANCE_SETTING_DISABLE_URL = url + "/attendanceSettingDisable";
        ATTENDANCE_SETTING_ENABLE_URL = url + "/attendanceSettingEnable";
        ATTENDANCE_SETTING_HOILDAY_BY_MONTH_URL = url + "/attendanceSettingHoildayByMonth";
        ATTENDANCE_SETTING_INIT_URL = url + "/attendanceSettingInit";
        ATTENDANCE_SETTING_LIST_URL = url + "/attendanceSettingList";
        ATTENDANCE_SETTING_SAVE_URL = url + "/attendanceSettingSave";
        ATTENDANCE_SETTING_UPDATE_INIT_URL = url + "/attendanceSettingUpdateInit";
        ATTENDANCE_SETTING_UPDATE_URL = url + "/attendanceSettingUpdate";
        BIZ_FLOW_PDF_DOWN_URL = url + "/bizFlowPdfDown";
        BIZ_FLOW_TRACE_LINK_INFO_URL = url + "/bizFlowTraceLinkInfo";
        BIZ_FLOW_TRACE_LIST_URL = url + "/bizFlowTraceList";
        BIZ_FLOW_TRACE_VIEW_URL = url + "/bizFlowTraceView";
        BOSS_SAY_CANCLE_LIKE_URL = url + "/bossSayCancleLike";
        BOSS_SAY_DELETE_URL = url + "/bossSayDelete";
        BOSS_SAY_DETAIL_URL = url + "/bossSayDetail";
        BOSS_SAY_LIKE_URL = url + "/bossSayLike";
        BOSS_SAY_LIST_URL = url + "/bossSayList";
        BOSS_SAY_POSTER_URL = url + "/bossSayPoster";
        BOSS_SAY_READ_USER_URL = url + "/bossSayReadUser";
        BOSS_SAY_SAVE_URL = url + "/bossSaySave";
        COMPANY_REGISTER_URL = url + "/companyRegister";
        DEMO_USER_ROLE_LIST_URL = url + "/demoUserRoleList";
        DIALOG_SELECT_FORM_INIT_LIST_URL = url + "/dialogSelectFormInitList";
        DOWNLOAD_PDF_URL = url + "/downloadPdf";
        ELEMENT_RELATIVE_CHILD_MULTI_URL = url + "/elementRelativeChildMulti";
        ELEMENT_RELATIVE_CHILD_URL = url + "/elementRelativeChild";
        ELEMENT_RELATIVE_MULTI_URL = url + "/elementRelativeMulti";
        ELEMENT_RELATIVE_URL = url + "/elementRelative";
        EXTERNAL_CONTACTS_ADD_INIT_URL = url + "/externalContactsAddInit";
        EXTERNAL_CONTACTS_ADD_URL = url + "/externalContactsAdd";
        EXTERNAL_CONTACTS_DELETE_URL = url + "/externalContactsDelete";
        EXTERNAL_CONTACTS_DETAIL_URL = url + "/externalContactsDetail";
        EXTERNAL_CONTACTS_LIST_URL = url + "/externalContactsList";
        EXTERNAL_CONTACTS_UPDATE_INIT_URL = url + "/externalContactsUpdateInit";
        EXTERNAL_CONTACTS_UPDATE_URL = url + "/externalContactsUpdate";
        FEED_BACK_ACCEPT_URL = url + "/feedBackAccept";
        FEED_BACK_DELETE_URL = url + "/feedBackDelete";
        FEED_BACK_LIST_URL = url + "/feedBackList";
        FEED_BACK_REFUSE_URL = url + "/feedBackRefuse";
        FEED_BACK_SAVE_URL = url + "/feedBackSave";
        FLOW_BACK_DELEGEATE_URL = url + "/flowBackDelegeate";
        FLOW_CHECK_URL = url + "/flowCheck";
        FLOW_DELEGEATE_LIST_URL = url + "/flowDelegeateList";
        FLOW_DELEGEATE_UER_URL = url + "/flowDelegeateUer";
        FLOW_DELEGEATE_URL = url + "/flowDelegeate";
        FLOW_DISABLE_URL = url + "/flowDisable";
        FLOW_ENABLE_URL = url + "/flowEnable";
        FLOW_LIST_URL = url + "/flowList";
        // The only plain paths built from webUrl. When setURL gets a blank web address they fall
        // back to the new server base.
        FLOW_TRACT_WEB_TEST_URL = webUrl + "/flowTractWebTest";
        FLOW_TRACT_WEB_URL = webUrl + "/flowTractWeb";
        FORGET_PASSWORD_URL = url + "/forgetPassword";
        FORM_CAL_DATA_BY_DAY_URL = url + "/formCalDataByDay";
        FORM_CAL_DATA_BY_MONTH_URL = url + "/formCalDataByMonth";
        FORM_DATA_DISCUSS_DELETE_URL = url + "/formDataDiscussDelete";
        FORM_DATA_DISCUSS_DETAIL_URL = url + "/formDataDiscussDetail";
        FORM_DATA_DISCUSS_SEND_URL = url + "/formDataDiscussSend";
        FORM_DETAIL_TAB_INFO_URL = url + "/formDetailTabInfo";
        FORM_INIT_LIST_URL = url + "/formInitList";
        FORM_INIT_URL = url + "/formInit";
        FORM_NAME_SEARCH_TUL = url + "/formNameSearch";
        FORM_REPORT_INIT_URL = url + "/formReportInit";
        FORM_SHARE_ADD_URL = webUrl + "/formShareAdd?argument=";
        FORM_SHARE_DERAIL_URL = webUrl + "/formShareDerail?argument=";
        // Unlike the two share pages next to it, this one is on the server base, not the web base.
        FORM_SHARE_MD5_URL = url + "/formShareMd5";
        FORM_TEMP_SAVE_URL = url + "/formTempSave";
        FORM_UPDATE_INIT_URL = url + "/formUpdateInit";
        FORM_VERIFY_URL = url + "/formVerify";
        GET_SERIAL_NUMBER_URL = url + "/getSerialNumber";
        GIS_DETAIL_URL = url + "/gisDetail";
        GIS_START_END_URL = url + "/gisStartEnd";
        HOME_COMM_FORM_LIST_NO_PAGE_URL = url + "/homeCommFormListNoPage";
        HOME_COMM_FORM_LIST_URL = url + "/homeCommFormList";
        HOME_COMM_FORM_SORT_SAVE_URL = url + "/homeCommFormSortSave";
        HOME_DATA_CONDITION_DATA_INIT_URL = url + "/homeDataConditionDataInit";
        HOME_DATA_INIT_URL = url + "/homeDataInit";
        HOME_INIT_URL = url + "/homeInit";
        HOME_MORE_DATA_URL = url + "/homeMoreData";
        HOME_QUICK_CHANNEL_INIT_URL = url + "/homeQuickChannelInit";
        HOME_QUICK_CHANNEL_UPDATE_URL = url + "/homeQuickChannelUpdate";
        HOME_SEARCH_KEY_URL = url + "/homeSearchKey";
        HOME_SEARCH_URL = url + "/homeSearch";
        HREF_GET_DATA_ID_URL = url + "/hrefGetDataId";
        INBOX_NOTICE_READ_URL = url + "/inboxNoticeRead";
        LOGIN_THIRD_AUTH_URL = url + "/loginThirdAuth";
        LOGIN_THIRD_BIND_URL = url + "/loginThirdBind";
        LOGIN_THIRD_CHANGE_PHONE_URL = url + "/loginThirdChangePhone";
        LOGIN_URL = url + "/login";
        MAJOR_MATTER_CANCLE_STAR_URL = url + "/majorMatterCancleStar";
        MAJOR_MATTER_CHILD_FINISH_URL = url + "/majorMatterChildFinish";
        MAJOR_MATTER_CHILD_NO_FINISH_URL = url + "/majorMatterChildNoFinish";
        MAJOR_MATTER_COPY_INIT_URL = url + "/majorMatterCopyInit";
        MAJOR_MATTER_CREAT_IM_GROUP_URL = url + "/majorMatterCreatImGroup";
        MAJOR_MATTER_DELETE_URL = url + "/majorMatterDelete";
        MAJOR_MATTER_DETAIL_URL = url + "/majorMatterDetail";
        MAJOR_MATTER_FILE_CHECK_URL = url + "/majorMatterFileCheck";
        MAJOR_MATTER_FILE_URL = url + "/majorMatterFile";
        MAJOR_MATTER_LIST_URL = url + "/majorMatterList";
        MAJOR_MATTER_PUBLIC_URL = url + "/majorMatterPublic";
        MAJOR_MATTER_REMARK_URL = url + "/majorMatterRemark";
        MAJOR_MATTER_SAVE_URL = url + "/majorMatterSave";
        MAJOR_MATTER_STAR_URL = url + "/majorMatterStar";
        MAJOR_MATTER_UPDATE_COMPLETE_URL = url + "/majorMatterUpdateComplete";
        MAJOR_MATTER_UPDATE_INIT_URL = url + "/majorMatterUpdateInit";
        MAJOR_MATTER_UPDATE_URL = url + "/majorMatterUpdate";
        MD5_URL = url + "/md5";
        MESSAGE_ACCEPTER_URL = url + "/messageAccepter";
        MESSAGE_REMIND_ACCEPT_CAL_MONTH_URL = url + "/messageRemindAcceptCalMonth";
        MESSAGE_REMIND_ACCEPT_CAL_URL = url + "/messageRemindAcceptCal";
        MESSAGE_REMIND_ACCEPT_DEAL_URL = url + "/messageRemindAcceptDeal";
        MESSAGE_REMIND_ACCEPT_DELETE_URL = url + "/messageRemindAcceptDelete";
        MESSAGE_REMIND_ACCEPT_DETAIL_URL = url + "/messageRemindAcceptDetail";
        MESSAGE_REMIND_ACCEPT_LIST_URL = url + "/messageRemindAcceptList";
        MESSAGE_REMIND_DELETE_URL = url + "/messageRemindDelete";
        MESSAGE_REMIND_DETAIL_URL = url + "/messageRemindDetail";
        MESSAGE_REMIND_SAVE_INIT_URL = url + "/messageRemindSaveInit";
        MESSAGE_REMIND_SAVE_URL = url + "/messageRemindSave";
        MESSAGE_REMIND_SELECT_USER_URL = url + "/messageRemindSelectUser";
        MESSAGE_REMIND_SEND_LIST_URL = url + "/messageRemindSendList";
        MESSAGE_REMIND_UPDATE_INIT_URL = url + "/messageRemindUpdateInit";
        MESSAGE_REMIND_UPDATE_URL = url + "/messageRemindUpdate";
        MY_APPLICATION_LIST_URL = url + "/myApplicationList";
        MY_GROUP_LIST_URL = url + "/myGroupList";
        MY_GROUP_MEMBER_SAVE_URL = url + "/myGroupMemberSave";
        MY_GROUP_SAVE_URL = url + "/myGroupSave";
        NEWS_ACCEPT_DETAIL_URL = url + "/newsAcceptDetail";
        NEWS_ACCEPT_LIST_URL = url + "/newsAcceptList";
        NOTICE_ACCEPT_LIST_URL = url + "/noticeAcceptList";
        NOTICE_SAVE_URL = url + "/noticeSave";
        NOTICE_UPDATE_INIT_URL = url + "/noticeUpdateInit";
        NOTICE_UPDATE_SAVE_URL = url + "/noticeUpdateSave";
        // OCR_URL is a static field read here, not a parameter, so every rebuild uses the base
        // fixed at class load.
        OCR_AUTH_TOKEN_URL = OCR_URL + "/oauth/2.0/token";
        OCR_BUSINESS_CARD_URL = OCR_URL + "/rest/2.0/ocr/v1/business_card";
        OCR_BUSINESS_LICENSE_URL = OCR_URL + "/rest/2.0/ocr/v1/business_license";
        OCR_GENERAL_BASIC_URL = OCR_URL + "/rest/2.0/ocr/v1/general_basic";
        OPINION_ADVICE_DELETE_URL = url + "/opinionAdviceDelete";
        OPINION_ADVICE_DETAIL_URL = url + "/opinionAdviceDetail";
        OPINION_ADVICE_SEND_URL = url + "/opinionAdviceSend";
        OPINION_DETAIL_URL = url + "/opinionDetail";
        ORGANIZATION_LIST_URL = url + "/organizationList";
        OUT_SIGN_ADD_URL = url + "/outSignAdd";
        OUT_SIGN_DETAIL_URL = url + "/outSignDetail";
        OUT_SIGN_HIS_DETAIL_URL = url + "/outSignHisDetail";
        OUT_SIGN_INIT_URL = url + "/outSignInit";
        OUT_SIGN_LIST_BY_DATE_URL = url + "/outSignListByDate";
        PERSON_INFO_UPDATE_URL = url + "/personInfoUpdate";
        PRINT_SELECT_MODEL_URL = url + "/printSelectModel";
        PRIVATE_URL = url + "/private";
        REPORT_MAP_CHART_DETAIL_URL = url + "/reportMapChartDetail";
        RESBOARD_DETAIL_URL = url + "/resboardDetail";
        RESBOARD_LIST_URL = url + "/resboardList";
        SCHEDULE_MANAGE_LIST_URL = url + "/scheduleManageList";
        SCHEDULE_MANAGE_SAVE_URL = url + "/scheduleManageSave";
        SCHEDULE_MANAGE_UPDATE_INIT_URL = url + "/scheduleManageUpdateInit";
        SCHEDULE_MANAGE_UPDATE_URL = url + "/scheduleManageUpdate";
        SWITCH_APP_AND_HOME_SABE_URL = url + "/switchAppAndHomeSabe";
        SWITCH_COMPANY_LIST_URL = url + "/switchCompanyList";
        SWITCH_COMPANY_URL = url + "/switchCompany";
        SWITCH_HOME_LIST_URL = url + "/switchHomeList";
        TASK_APPROVED_LIST_URL = url + "/taskApprovedList";
        TASK_APPROVE_INIT_URL = url + "/taskApproveInit";
        TASK_APPROVE_UPDATE_FORM_URL = url + "/taskApproveUpdateForm";
        TASK_APPROVE_URL = url + "/taskApprove";
        TASK_APPROVING_LIST_URL = url + "/taskApprovingList";
        TASK_SIGN_LIST_URL = url + "/taskSignList";
        TASK_BACK_HISTORY_URL = url + "/taskBackHistory";
        TASK_BACK_URL = url + "/taskBack";
        TASK_BUSSINESS_INIT_URL = url + "/taskBussinessInit";
        TASK_CLAIM_URL = url + "/taskClaim";
        TASK_DELEGATE_INIT_URL = url + "/taskDelegateInit";
        TASK_DELEGATE_LIST_URL = url + "/taskDelegateList";
        TASK_DELEGATE_URL = url + "/taskDelegate";
        TASK_DISABLE_URL = url + "/taskDisable";
        TASK_FILE_URL = url + "/taskFile";
        TASK_FINISH_LIST_URL = url + "/taskFinishList";
        TASK_HASTEN_URL = url + "/taskHasten";
        TASK_MY_LIST_URL = url + "/taskMyList";
        TASK_ONGOING_LIST_URL = url + "/taskOngoingList";
        TASK_REFUSE_DELEGATE_URL = url + "/taskRefuseDelegate";
        TASK_RETRACE_DELEGATE_URL = url + "/taskRetraceDelegate";
        TASK_RETRACT_URL = url + "/taskRetract";
        TASK_RETURN_URL = url + "/taskReturn";
        TASK_STOP_URL = url + "/taskStop";
        TASK_SUBMIT_URL = url + "/taskSubmit";
        TASK_UN_CLAIM_URL = url + "/taskUnClaim";
        TEAM_DETAIL_URL = url + "/teamDetail";
        TEAM_LIST_URL = url + "/teamList";
        THIRD_UNBINND_URL = url + "/thirdUnbinnd";
        UPGRADE_COMPANY_URL = url + "/upgradeCompany";
        USER_ADD_INIT_URL = url + "/userAddInit";
        USER_ADD_URL = url + "/userAdd";
        USER_DELETE_URL = url + "/userDelete";
        USER_DETAIL_URL = url + "/userDetail";
        USER_DISABLE_URL = url + "/userDisable";
        USER_ENABLE_URL = url + "/userEnable";
        USER_LIST_URL = url + "/userList";
        USER_NAME_URL = url + "/userName";
        USER_RESET_PWD_URL = url + "/userResetPwd";
        USER_UPDATE_INIT_URL = url + "/userUpdateInit";
        USER_UPDATE_URL = url + "/userUpdate";
        VERIFY_URL = url + "/verify";
    }

    /**
     * Treats whitespace-only text as blank, so setURL("  ", x) falls back to URL.
     */
    private static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    private static String trimSlash(String s) {
        String r = s == null ? "" : s.trim();
        // A loop rather than a single check, so "//" at the end is removed too; slashes inside the
        // address are kept.
        while (r.endsWith("/")) {
            r = r.substring(0, r.length() - 1);
        }
        return r;
    }

    // ---------------------------------------------------------------- session

    /** The logged-in user, set from the login answer. */
    public static LoginUserModel curUser;
    /** Login name sent in the path of private requests, "" when logged out. */
    public static String loginName = "";
    /** Model name of the bottom tab shown in MainActivity ("homePage", "application", ...). */
    public static String tabName = "";
    /** "1" when the current team's IM group may be edited. */
    public static String curTeamIsUpdateImGroup = "0";

    /** Icon-font names to glyphs, loaded from assets by FontUtils. */
    public static Map<String, String> fontMap;
    /** Views of the form being edited that take part in calculations. */
    public static List<View> formViewList = new ArrayList<>();
    /** Running location-upload timers of the trace screens. */
    public static List<LocationService.MyTimer> myTimeList = new ArrayList<>();

    /** Provinces and their cities (from assets, see CityUtils); the All lists start with "全部". */
    public static ArrayList<Province> provinceList = new ArrayList<>();
    /**
     * Like the two lists beside it, this starts as an empty list rather than null, so a read
     * before the data is loaded finds no entries instead of failing.
     */
    public static ArrayList<ArrayList<City>> cityList = new ArrayList<>();
    public static ArrayList<Province> provinceAllList = new ArrayList<>();
    public static ArrayList<ArrayList<City>> cityAllList = new ArrayList<>();

    // ---------------------------------------------------------------- refresh flags
    // A producer screen sets its flag after a change; the list screen reloads in onStart and
    // clears it.

    public static boolean approvedTaskRefreshFlag = false;
    /**
     * All flags start false and are plain statics, so a flag set and not yet cleared stays set
     * across screen changes until its list screen clears it. Setting a flag twice has the same
     * effect as setting it once.
     */
    public static boolean approvingTaskRefreshFlag = false;
    public static boolean attendanceSettingRefreshFlag = false;
    public static boolean bossSayRefreshFlag = false;
    public static boolean delegateTaskRefreshFlag = false;
    public static boolean externalContactsRefreshFlag = false;
    public static boolean finishTaskRefreshFlag = false;
    public static boolean flowDelegateRefreshFlag = false;
    public static boolean formDetailRefreshFlag = false;
    public static boolean formRefreshFlag = false;
    public static boolean groupRefreshFlag = false;
    public static boolean inboxRefreshFlag = false;
    public static boolean mainQuickMenuRefreshFlag = false;
    public static boolean majorMatterRefreshFlag = false;
    public static boolean messageRefreshFlag = false;
    public static boolean messageRemindAcceptRefreshFlag = false;
    public static boolean messageRemindSendRefreshFlag = false;
    public static boolean myTaskRefreshFlag = false;
    public static boolean newsRefreshFlag = false;
    public static boolean noticeRefreshFlag = false;
    public static boolean ongoingTaskRefreshFlag = false;
    public static boolean outSignRefreshFlag = false;
    public static boolean personInfoRefreshFlag = false;
    public static boolean scheduleManageRefreshFlag = false;
    public static boolean signTaskRefreshFlag = false;
    public static boolean switchApplicationRefresgFlag = false;
    public static boolean switchHomeRefresgFlag = false;
    public static boolean teamRefreshFlag = false;
    /**
     * Each flag is read and cleared independently, so two list screens never share one flag.
     */
    public static boolean userRefreshFlag = false;

    // ---------------------------------------------------------------- screen and theme

    public static Display display = new Display();
    /**
     * A single shared instance. The adapters read theme.themeColor in each fillData, so a skin
     * written here shows on rows bound after the change.
     */
    public static ThemeColor theme = new ThemeColor();

    /**
     * Screen size in pixels. It starts from the system display metrics; the base screens write
     * the real values of their window.
     */
    public static class Display {
        /**
         * Public and writable; the constructor gives only a first value.
         */
        public int widthPixels;
        public int heightPixels;
        /**
         * The constructor never sets the two bar heights, so they stay 0 until a screen writes
         * them.
         */
        public int statusBarHeightPixels;
        public int bottomBarHeightPixels;

        public Display() {
            // This runs during Constant's static initialisation, because display is a static
            // field. An exception here would stop Constant from loading at all, so the catch keeps
            // every other field usable.
            try {
                DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
                widthPixels = metrics.widthPixels;
                heightPixels = metrics.heightPixels;
            } catch (RuntimeException | LinkageError e) {
                // outside Android (plain JVM tools) there are no system metrics
                widthPixels = 0;
                heightPixels = 0;
            }
        }
    }

    /**
     * Colours of the skins, in the order lakeblue, blue, cyanblue, purple, grassgreen, orange
     * (see ThemeUtils). themeColor, personRoleColor and reportThemeColor hold the current skin.
     */
    public static class ThemeColor {
        /**
         * The six entries follow the skin order given above and line up by index with
         * personRoleColors; index 0 is the default skin.
         */
        public String[] themeColors = {"#2D8CF0", "#3C6CE8", "#19B4C0", "#8A5CD8", "#4CAF50", "#F5862B"};
        public String[] personRoleColors = {"#73B4F5", "#7E9DEF", "#66CDD5", "#B195E6", "#88C98B", "#F8B075"};

        /**
         * Each skin's report palette has five colours; the ten shared colours are appended after
         * them.
         */
        public String[] lakeblueReportColors = {"#2D8CF0", "#5CA8F4", "#8AC2F7", "#1F6FC4", "#B8DAFA"};
        public String[] blueReportColors = {"#3C6CE8", "#6A8FEE", "#98B2F3", "#2A4FB4", "#C4D3F8"};
        public String[] cyanblueReportColors = {"#19B4C0", "#4CC7D0", "#80D9E0", "#10868F", "#B3E9ED"};
        public String[] purpleReportColors = {"#8A5CD8", "#A47FE1", "#BFA3EA", "#6740A8", "#D9C8F3"};
        public String[] grassgreenReportColors = {"#4CAF50", "#72C075", "#99D19B", "#357A38", "#C0E2C1"};
        public String[] orangeReportColors = {"#F5862B", "#F7A05A", "#F9BB89", "#C2651A", "#FCD6B8"};
        /** Colours that follow the skin's own report colours. */
        public String[] comReportColors = {"#FFB980", "#D87A80", "#8D98B3", "#E5CF0D", "#97B552",
                "#95706D", "#DC69AA", "#07A2A4", "#9A7FD1", "#588DD5"};

        /**
         * Field initialisers run in text order, so the arrays above must be declared before these
         * lines read them. The defaults are the first skin.
         */
        public String themeColor = themeColors[0];
        public String personRoleColor = personRoleColors[0];
        /**
         * The default report palette is the five lakeblue colours followed by the ten shared ones,
         * 15 entries in all.
         */
        public String[] reportThemeColor = concat(lakeblueReportColors, comReportColors);

        /**
         * Copies a and then b into a new array. For example, lengths 5 and 10 give length 15, with
         * b starting at index 5. Neither input array is changed, so edits to the result leave the
         * skin palettes intact.
         */
        private static String[] concat(String[] a, String[] b) {
            String[] r = new String[a.length + b.length];
            System.arraycopy(a, 0, r, 0, a.length);
            System.arraycopy(b, 0, r, a.length, b.length);
            return r;
        }
    }
}
