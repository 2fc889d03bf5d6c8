/*
 * Holds the string constants for the networking code: a charset name, a key name, the image cache
 * folder and size suffixes, base URLs built from one server host, and many service module paths
 * and method names. Module paths such as MEM end with a slash and are listed before the method
 * names that follow them. This means HTTP_SERVICE, then a module path, then a method name join
 * into one path with no extra separators. All fields are static final and are computed once, when
 * the class is first loaded.
 */
package com.mivara.struggleboys.net;

/**
 * 接口
 */
public class C {

	/**
	 * Java charset lookup ignores case, so this lowercase name resolves to the same charset as
	 * UTF-8.
	 */
	public static final String CHARSET = "utf-8";
	//
	public static final String APP_ID = "app_id";

	/**
	 * A bare folder name with no separator, so it is relative to whatever base folder it is joined
	 * with.
	 */
	public static final String IMAGE_CACHE_DIR = "images";
	/**
	 * Both suffixes begin with an underscore and are meant to be appended to a name. For example,
	 * appending this one to abc gives abc_640_640.
	 */
	public static final String IMAGE_SCALE_640_640 = "_640_640";
	public static final String IMAGE_SCALE_280_280 = "_280_280";

	public static final String PREFIX = "http://";
	/**
	 * Read once, at class load, from the server.host system property; if that property is unset,
	 * the literal default is used. Setting the property after this class has loaded has no effect.
	 * Every URL and host constant below is derived from this value.
	 */
	public static final String SERVER_ADDRESS = System.getProperty("server.host", "203.0.113.1");
	public static final String SERVER_PORT = ":8080";
	public static final String HTTP_SERVICE = PREFIX + SERVER_ADDRESS
			+ SERVER_PORT + "/biz-ws-deploy/service/";
	
	/**
	 * Only the bare host is copied here, with no scheme or port, unlike HTTP_SERVICE.
	 */
	public static final String MQTT_SERVER = SERVER_ADDRESS;

	/**
	 * These two page URLs hard-code port 9092 instead of using SERVER_PORT. They are complete URLs
	 * and do not go through HTTP_SERVICE.
	 */
	public static final String REGISTERED = PREFIX + SERVER_ADDRESS + ":9092/jiuyebanWeb/staticPage/registered.do";
	public static final String INTRODUCTION = PREFIX + SERVER_ADDRESS + ":9092/jiuyebanWeb/staticPage/functionIntroduction.do";

	/**
	 * Module path; like every module path in this class it has no leading slash and ends in one.
	 * FRIEND on the next line follows the same pattern.
	 */
	public static final String MEM = "mem/userInfo/";
	public static final String FRIEND = "mem/friend/";
	public static final String REG_CODE = "sendSMS";
	public static final String REGISTER_USER = "registerInfo";
	public static final String LOGIN = "login";
	public static final String THIRD_LOGIN = "thirdPartyLogin";
	public static final String USER_EXIT = "exitLogin";
	public static final String VERIFY_PASS = "findPassword";
	public static final String FETCH_PASSWORD = "retrievePassword";
	public static final String UPDATE_PASS = "updPassword";
	public static final String UPDATE_MOBILE = "updMobile";
	public static final String QIANMING = "signature";
	public static final String INSERT_PRAISE_COUNT = "insertPraiseCount";

	/**
	 * Recruitment module path. The method names after it up to COMPANY are listed under it.
	 */
	public static final String RECRUITMENT = "recruitment/recruitment/";
	public static final String INSERT_RECRUIT = "insertRecruitmentByCompanyPid";
	public static final String UPDATE_RECRUIT_INFO = "updRecruitmentByPid";
	public static final String DEL_RECRUIT_INFO = "delRecruitmentByPid";
	public static final String FIND_RECRUIT_LIST = "findRecruitmentListByCompanyPid";
	public static final String FIND_RECRUITMENT_TYPE_LIST = "findRecruitmentTypeList";
	public static final String UPDATE_RESUME_DEFAULT = "resumeDefaultList";

	public static final String FIND_RECRUIT_INFO = "findRecruitmentInfo";
	public static final String PROCESS_RESUME = "processResume";
	public static final String FIND_RECOMMEND_RECRUITMENT = "findRecommendRecruitment";
	public static final String FIND_MS_RECRUITMENT_LIST = "findMSRecruitment";
	public static final String INSERT_RESUME_INFO = "insertResumeByUserPid";
	public static final String UPDATE_RESUME_INFO = "updResumeByResumePid";
	public static final String INSERT_WORK_INFO = "insertWorkByUserPid";
	public static final String INSERT_TRAINING_INFO = "insertTrainingByUserPid";
	public static final String INSERT_EDUCATIONA_INFO = "insertEducationaByUserPid";
	public static final String FIND_RESUME_LIST = "findResumeListByUserPid";
	public static final String FIND_RESUME_INFO = "userFindResumeInfo";
	public static final String FIND_TIME_RESUME_INFO = "findResumeInfo";
	public static final String DELETE_RESUME_INFO = "delResuemByPid";
	public static final String UPDATE_WORK_INFO = "updWorkByWorkPid";
	public static final String DELETE_WORK_INFO = "delWorkByWorkPid";
	public static final String UPDATE_EDUCATIONA_INFO = "updEducationaByPid";
	public static final String DELETE_EDUCATIONA_INFO = "delEducationaByPid";
	public static final String DELETE_TRAINING_INFO = "delTrainingByPid";
	public static final String UPDATE_TRAINING_INFO = "updTrainingByTrainingPid";
	public static final String FIND_RECRUITMENT_LIST = "findRecruitmentList";

	/**
	 * Company module path. The names after it, including the invite-code and pay-password names,
	 * are listed under it up to LIVE_ROOM.
	 */
	public static final String COMPANY = "company/company/";
	public static final String FIND_COMPANY_INFO = "findCompanyInfoByPid";
	public static final String UPDATE_COMPANY_IMG = "updCompanyImgByPid";
	public static final String UPDATE_COMPANY_INFO = "updCompanyInfoByPid";
	public static final String UPDATE_SCHOOLPOSITION_INFO = "updSchoolPosition";
	public static final String UPDATE_SCHOOLAWARDS_INFO = "updSchoolAwards";
	public static final String REPORT_COMPANY_INFO = "reportCompanyInfo";

	public static final String INVITE_CODE = "checkInCode";
	public static final String IS_NO_PASS = "existPayPassword";
	public static final String BACK_PAY_PASSWORD = "backPayPassword";
	// 聊天室
	public static final String LIVE_ROOM = "smack/smack/";
	public static final String PULL_MSG = "getOffLineMessage";
	public static final String CHAT_MESSAGE_TEXT = "sendChatMessagesGeneral";
	// 好友列表排序
	public static final String SORT_CONTACT_LIST = "sortContactList";

	/**
	 * Individual module path for the three personal-info names listed after it.
	 */
	public static final String INDIVIDUAL = "individual/individual/";
	public static final String FIND_PERSON_INFO = "findIndividualInfo";
	public static final String UPDATE_PERSON_INFO = "updIndividualInfo";
	public static final String UPLOAD_IMG_PERSON = "updIndividualImgByPid";

	/**
	 * Home module path. FIND_INFOMATION_LIST under it holds the same string that MyAsyncTask
	 * compares against to suppress the network-unavailable toast.
	 */
	public static final String HOME = "home/home/";
	public static final String PUBLISH_AD = "insertAdvertisement";
	public static final String FIND_OFFER_INFO = "findOfferInfo";
	public static final String INSERT_OFFER_INFO = "insertOfferInfo";
	public static final String UPDATE_OFFER_INFO = "updOfferInfo";
	public static final String FIND_OFFER_LIST = "findOfferList";
	public static final String FIND_USER_NAME = "findName";
	public static final String FIND_MY_OFFER_LIST = "findMyOfferList";
	public static final String FIND_MY_OFFER_INFO = "findMyOfferInfo";
	public static final String FIND_PRAISE = "findPraise";
	public static final String FIND_INFOMATION_LIST = "findInformationList";
	public static final String FIND_INFOMATION_INFO = "findInformationInfoByPid";
	public static final String FIND_COM_COUNT = "findCompanyCountInfo";
	public static final String FIND_HOME_COUNT = "findHomeCountInfo";
	public static final String FIND_PERSON_ABOUT_COUNT = "findIndividualCountInfo";


	/**
	 * SMS module path. Only TOBE_ACCOUNT is listed after it, before PAY starts.
	 */
	public static final String SMS = "sms/smsCode/";
	public static final String TOBE_ACCOUNT = "findCollectionBill";

	/**
	 * Pay module path. The names after it, including the company and friend names, are listed
	 * under it up to WALLET.
	 */
	public static final String PAY = "pay/pay/";
	public static final String WXPAY_ING = "payInvoke";
	public static final String WXPAY_AFTER = "payInvokeNoyice";
	public static final String USE_ADDED_SERVICES = "insertAddedService";
	public static final String BUY__ADDED_SERVICE = "buyValueAddedService";
	public static final String FIND_SERVICE_DETAIL_INFO = "findValueAddedServiceInfo";
	public static final String FIND_SERVICE_DETAIL_lIST = "findValueAddedService";
	public static final String QUERY_PAYMENT_ID = "findPaymentId";
	public static final String FIND_USERVIP_INFO = "findUserVipInfo";
	public static final String ADD_PAY_PASS = "addPayPassword";
	public static final String UP_PAY_PASSWORD = "updPayPassword";
	public static final String VER_PAY_PASSWORD = "judgePayPassword";
	public static final String FIND_CREDIT_LIST = "findCreditList";
	public static final String APPLICATION_REFUND = "applicationRefund";

	//企业
	public static final String COM_CODE = "checkCaptcha";
	public static final String COM_ADD_VIP = "companyAddVip";
	public static final String COM_APPLY_VIP = "userAddVip";
	public static final String FIND_COM_VIP = "findCompanyVipInfo";
	public static final String COM_FIND_RESUME = "findResumeList";
	public static final String COLLECT_RESUME = "collectResume";
	public static final String DEL_COLLECT_RESUME = "delResumeCollect";
	public static final String FIND_COM_COLLECT_LIST = "findResumeCollect";
	public static final String DETERMINE_NEW_FRIEND = "findUntreatedMessage";
	public static final String CALL_BACK = "messageFeedback";
	public static final String FEED_BACK = "insertFeedbackInfo";
	public static final String FIND_FRIEND_LIST = "findFriendAll";
	public static final String FRIEND_REQUEST_LIST = "findHandleFriend";
	public static final String ADD_CONTACT = "addFriend";
	public static final String HANDLE_FRIEND_REQUEST = "handleFriendRequest";
	public static final String SEARCH_CONTACT = "findUserInfo";
	public static final String DOWNLOAD_RESUME = "downloadResume";
	public static final String FIND_DOWNLOADED_RESUME = "findDownloadResume";
	public static final String DEL_DOWNLOAD_RESUME = "delDownloadResume";
	public static final String SEND_MAIL = "sendMailByResume";
	public static final String FIND_ONE_OWN = "findResumeRecordInfo";
    public static final String DELETE_CONTACT = "delFriend";
	public static final String INSERT_ENROLL_INFO = "insertEnrollInfo";
	public static final String FIND_ACTIVITY_LIST = "findEnrollList";
	public static final String SEND_INTERVIEW_NOTICE = "sendInterviewNotice";
	public static final String GET_FREE_RESUME = "receiveResumeCount";
	public static final String GET_FREE_RECRUIT = "receiveRecruitmentCount";
	//找人
	public static final String FIND_RECEIVED_RESUME = "getResumeList";
	public static final String DEL_GET_RESUME = "delGetResumeInfo";
	public static final String RECORD_RECRUITMENT = "recordRecruitment";
	public static final String FIND_RECOMMEND_COMPANY = "findRecommendCompany";
	public static final String APPLY_RECRUITMENT = "applyRecruitment"; //应聘
	public static final String DELETE_APPLY_RECRUIT_REF_USER = "deleteApplyInfo"; //找工作-应聘管理删除
	public static final String COLLECT_RECRUITMENT = "collectRecruitment"; //企业用户 找工作 收藏招聘信息
	public static final String DELETE_RECRUIT_REF_USER = "delCollectRecruitment";//找工作-收藏管理删除
	public static final String FIND_APPLE_RESUME_LIST = "findResListByRecPid";//企业用户 找人 根据招聘信息找简历
	/**
	 * This holds the same string as COLLECT_RECRUITMENT, so both constants name one method.
	 */
	public static final String INSERT_RECRUIT_REF_USER = "collectRecruitment"; //企业用户 找人 收藏简历
	public static final String DELETE_ATTENTION_INFO = "delAttentionInfo"; //删除关注信息
	public static final String FIND_ATTENTION_INFO = "findAttentionInfo"; //查询单个关注信息
	public static final String FIND_APPLY_REC_RECRUIT = "findApplyRecList"; // 找工作 应聘管理-跟进者人信息
	public static final String FIND_ATTENTION_LIST = "findAttentionList"; //找工作 关注列表
	public static final String FIND_HISTORY_RECRUIT_LIST = "findApplyList"; //找工作 应聘历史
	public static final String FIND_RECRUIT_INFO_ADDCOUNT = "findZpRecruitmentInfo"; //找工作 招聘详情不添加
	/**
	 * These three address names and DELE_ADDRESS share the InterviewAddressInfo stem and differ
	 * only in their verb prefix.
	 */
	public static final String INSERT_ADDRESS = "insertInterviewAddressInfo";//面试地址
	public static final String UPDATE_ADDRESS = "updInterviewAddressInfo";//面试地址
	public static final String FIND_ADDRESS_LIST = "findInterviewAddressInfo";//面试地址
	public static final String DELE_ADDRESS = "delInterviewAddressInfo";
	public static final String FIND_RECRUIT_REF_USER_LIST = "findRecruitmentCollect";
	//通知函
	public static final String FIND_WAGE_RECORD_LIST = "findWageRecordList";//企业
	public static final String INSERT_WAGE_RECORD = "insertWageRecord";//企业
	public static final String RECEIVE_WAGES = "receiveWages";//个人
	public static final String QUERY_LETTER_LIST = "findInterviewNoticeList";
	public static final String QUERY_LETTER_COUNT = "findUnreadInterviewNoticeCount";
	public static final String QUERY_LETTER_INFO = "findInterviewNotice";
	public static final String DELETE_LETTER_COUNT = "delInterviewNotice";
	public static final String APPROVE_RECORD = "approveRecord";//个人
	//钱包的接口
	public static final String WALLET = "wallet/wallet/";
	public static final String WALLET_BALANCE = "findUserWallet";
	public static final String WALLET_DEAL_DETAIL = "findTransactionDetails";
	public static final String WALLET_DEAL_LIST = "transactionDetailsList";
	public static final String WITHDRAWALS = "withdrawals";
	public static final String ADD_ALIPAY_INFO = "bindingAlipayAccount";
	public static final String ADD_BANK_INFO = "bindingBankAccount";
	public static final String FIND_BANK = "findBankAccount";
	public static final String FIND_BANK_INFO = "findBankAccountById";
	public static final String FIND_EXCHANGE_RECORD = "findExchangRecord";//兑换记录
	public static final String EXCHANGE_WARES = "exchangeWares";//兑换商品
	public static final String FIND_WARES_LIST = "findWaresList";//兑换商品列表
	public static final String FIND_WARES_INFO = "findWaresInfo";//兑换商品详情
	public static final String INSERT_EXCHANGE_ADDRESS = "insertAddress";//添加收货地址
	public static final String UPDATE_EXCHANGE_ADDRESS = "updAddress";//修改收货地址
	/**
	 * The last name in the class, listed after the wallet names.
	 */
	public static final String UPDATE_RESUME_TIME = "updateResumeTime";
}
