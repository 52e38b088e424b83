/*
 * Holds every server endpoint the app calls as a string constant, each made by joining a base
 * address and a fixed path. Most constants append a path to HOST, while the file, upload, share
 * and TCP addresses are written out in full against other bases, so editing HOST moves only the
 * former. Fields that are static final and set from constant expressions are compile-time
 * constants, and javac copies their values into every class that reads them, so a changed value
 * needs those classes recompiled. The non-final fields (LOGIN, REGIST_CODE, CHECK_VERSION) are
 * read at run time and can be reassigned by any caller, which then affects every later reader.
 */
package iss.com.party_member_pro.util;

/**
 * Declares no methods or instance fields, so callers read the constants statically, e.g.
 * URLManager.GET_USER_INFO; an instance made with the implicit constructor would carry no state.
 */
public class URLManager {

	/**
	 * Its text matches the suffix that ends the *_INSPECT paths below, but those paths write the
	 * suffix out instead of joining this field, so editing it leaves them unchanged.
	 */
	private static final String INSPECT = "WithBraId";//是否是巡视员

	/**
	 * Base for most endpoints. It has no trailing slash, so each path joined to it must begin with
	 * "/"; HOST + "/user/logout", for example, yields the base followed directly by /user/logout.
	 * Since every joined path is folded at compile time, changing this one value changes all of
	 * them at once, for classes recompiled against it.
	 */
	private static final String HOST = "http://203.0.113.10:7070";



	// ************************************************************************//
	// 登录、注册和责任书签订
	public static String LOGIN = HOST + "/user/login";// 登录
	/**
	 * Registration and binding go through one path here, apart from BIND_USER's /user/bandUser
	 * path, so the two constants cannot be swapped.
	 */
	public static final String REGIST = HOST + "/user/regAndbandUser";//注册并绑定
	/**
	 * The forgotten-password flow uses three separate paths: FORGET_PWD to obtain the code,
	 * CHECK_FORGET_PWD to check it and RESET_PWD to set the new password, each under /user/.
	 */
	public static final String FORGET_PWD = HOST + "/user/makeVerifyCode";//忘记密码获取验证码
	public static final String RESET_PWD = HOST + "/user/resetPwd";//忘记密码重置
	public static final String CHECK_FORGET_PWD = HOST + "/user/verifyVerifyCode";//忘记密码验证短信
	public static final String BIND_USER = HOST + "/user/bandUser";//绑定账号
	public static final String CHG_PWD = HOST + "/user/updatePwd";//修改密码
	/**
	 * Not final, so unlike the neighbouring constants it is read when used and can be reassigned;
	 * its path sits under /user/login, apart from the /user/makeVerifyCode path FORGET_PWD uses.
	 */
	public static String REGIST_CODE = HOST + "/user/login/makeVerifyCode";// 注册，获取验证码
	/**
	 * One dictionary path serves both the ethnicity and education lists, so whatever tells them
	 * apart must travel in the request, not in the URL.
	 */
	public static final String QUERY_EDUCATION_NATION = HOST + "/dicType/types";// 注册，获取民族，学历
	public static final String GET_USER_INFO = HOST + "/user/getMyPmInfo";// 用户基本信息
	/**
	 * Holds the same path as QUERY_MY_BRANCH and GET_PARTY_RULES; the three are separate fields,
	 * so editing one leaves the other two pointing at /user/getMyBranch.
	 */
	public static final String QUERY_MY_INTEGRAL = HOST + "/user/getMyBranch";// 我的积分
	/**
	 * A single call covers the counts for several record kinds, so callers needing one count still
	 * hit this shared path.
	 */
	public static final String GET_UNFINISHED = HOST + "/user/getMyRecordStatistics";// 获取未完成数量（签到，请假，缴费）
	public static final String QUERY_MY_BRANCH = HOST + "/user/getMyBranch";// 我的支部
	/**
	 * Logging out has its own /user/logout path, apart from the login path.
	 */
	public static final String EXIT_LOGIN = HOST + "/user/logout";// 退出登录

	// ************************************************************************//
	// 志愿服务
	public static final String CREATE_VOLUN_SERVICE = HOST + "/vol/addFunVol";//发布新的志愿服务
	// 创建班级心愿
	public static final String CREATE_VOLUN_SERVICE_SAY = HOST + "/and/vol/addFunVol";
	// 创建班级心愿v2
	public static final String CREATE_VOLUN_SERVICE_V2 = HOST + "/and/vol/addFunVol";
	/**
	 * Delete, update and list for volunteer services sit under /and/vol/, like
	 * CREATE_VOLUN_SERVICE_SAY and CREATE_VOLUN_SERVICE_V2, which hold identical values;
	 * CREATE_VOLUN_SERVICE uses the same action name without the /and segment, so it is a
	 * different URL.
	 */
	public static final String DELETE_VOLUN_SERVICE = HOST + "/and/vol/deleteFunVol";//删除志愿服务
	public static final String UPDATE_VOLUN_SERVICE = HOST + "/and/vol/updateFunVol";//更新志愿服务
	/**
	 * GET_HELP_LIST_V2 uses a different action (queryFunVolInfoVo), so moving a screen between the
	 * two constants changes which server action it calls.
	 */
	public static final String GET_HELP_LIST = HOST + "/and/vol/queryFunVolForApp";//获取志愿列表
	// 班级心愿列表v2
	public static final String GET_HELP_LIST_V2 = HOST + "/and/vol/queryFunVolInfoVo";
	/**
	 * Following uses this path and unfollowing uses CANCEL_FOLLOW_HELP, so the two actions are
	 * told apart by URL, not by a request flag.
	 */
	public static final String FOLLOW_HELP = HOST + "/and/vol/followFunVol";//关注/取消关注志愿服务
	public static final String CANCEL_FOLLOW_HELP = HOST + "/and/vol/cancelFollowFunVol ";//关注/取消关注志愿服务
	/**
	 * Enrolment has its own applyFunVol path, apart from the follow and like paths for the same
	 * services.
	 */
	public static final String ENROL_HELP = HOST + "/and/vol/applyFunVol";//报名志愿服务
	/**
	 * One path serves both liking and unliking, so which one happens is decided by the request,
	 * not by the URL.
	 */
	public static final String VOLUN_SERVICE_LIKE = HOST + "/and/vol/likeFunVol";//志愿服务点赞与取消
	/**
	 * The favourites calls sit under /and/record/: listing uses myFavorite, adding uses addRecord
	 * and removing uses delete.
	 */
	public static final String GET_COLLECT = HOST + "/and/record/myFavorite";// 收藏列表
	public static final String ADD_COLLECT = HOST + "/and/record/addRecord";// 添加收藏
	public static final String DEL_COLLECT = HOST + "/and/record/delete";// 删除收藏
	// 志愿服务评论
	public static final String VOLUN_SERVICE_COMMENT = HOST + "/and/vol/commentFunVol";
	// 信息评论
	public static final String ADD_NEWS_COMMENTS = HOST + "/and/news/commentNews";
	/**
	 * Volunteer comment lists come from /and/vol/getComments, while news comments use two other
	 * paths, GET_COMMENTS (getCommentList) and GET_NEWS_COMMENTS (getComments) under /and/news/.
	 */
	public static final String VOLUN_SERVICE_COMMENT_LIST = HOST + "/and/vol/getComments";//志愿服务评论列表
	public static final String GET_COMMENTS = HOST + "/and/news/getCommentList";//信息评论列表
	public static final String GET_NEWS_COMMENTS = HOST + "/and/news/getComments";//信息评论
	/**
	 * Deleting a news comment uses delCommentNews, next to the commentNews path ADD_NEWS_COMMENTS
	 * posts to.
	 */
	public static final String DEL_COMMENTS = HOST + "/and/news/delCommentNews";//信息删除评论
	/**
	 * Lists only the services the current user published, apart from GET_HELP_LIST, which uses
	 * queryFunVolForApp.
	 */
	public static final String SERVICE_ME_RELEASE_LIST = HOST + "/and/vol/queryMyFunVolForApp";//获取我发布的志愿服务
	/**
	 * Uses approveFunVolProve, a different action from SETVICE_RESULT_CONFIRM_V2 below.
	 */
	public static final String SETVICE_RESULT_CONFIRM = HOST + "/and/vol/approveFunVolProve";// 志愿服务结果确认
	public static final String SERVICE_ME_RELEASE_LIST_DETAIL = HOST + "/and/vol/getFinishVolInfo";// v2志愿服务结果详情
	/**
	 * Holds the same path as SERVICE_AUDIT, so confirming a result this way and auditing a service
	 * reach the same server action.
	 */
	public static final String SETVICE_RESULT_CONFIRM_V2 = HOST + "/and/vol/approveFunVol";// v2志愿服务结果确认
	/**
	 * Detail lookup for a single entry; the matching lists are GET_HELP_LIST and GET_HELP_LIST_V2.
	 */
	public static final String VOLUN_SETVICE_DETAIL = HOST + "/and/vol/queryFunVolInfoDetailVo";// v2班级心愿详情
	public static final String QUERY_VOL_RESULT_LIST = HOST + "/and/vol/queryFunVolProveList";//获取志愿成果关注／点赞列表
	/**
	 * The two upload paths differ (uploadFounVoProve and uploadVolProve), so each constant reaches
	 * its own action.
	 */
	public static final String VOLUNTEER_RESULT_UPLOAD = HOST + "/and/vol/uploadFounVoProve";//义工成果上传
	public static final String VOLUNTEER_RESULT_UPLOAD_V2 = HOST + "/and/vol/uploadVolProve";//义工成果上传v2
	/**
	 * Returns services filtered by the user's status, apart from GET_MY_VOL, which uses
	 * queryFunVolForAppWithStatus.
	 */
	public static final String ME_TASK_VOLUN_LIST = HOST + "/and/vol/queryFunVolWithStatus";//获取我报名／已完成的志愿服务
	public static final String SERVICE_AUDIT = HOST + "/and/vol/approveFunVol";// 志愿服务审核
	/**
	 * Forms a list/detail pair with QUERY_AUDIT_LIST_DETAIL: the list comes from queryFunVolVo and
	 * a single item from getVolInfo.
	 */
	public static final String QUERY_AUDIT_LIST = HOST + "/and/vol/queryFunVolVo";//获取待审核的志愿服务
	public static final String QUERY_AUDIT_LIST_DETAIL = HOST + "/and/vol/getVolInfo";//获取待审核的志愿服务详情
	/**
	 * Forms a list/detail pair with QUERY_RESULT_LIST_DETAIL (getProveInfo), and differs from
	 * QUERY_VOL_RESULT_LIST, which uses queryFunVolProveList.
	 */
	public static final String QUERY_RESULT_LIST = HOST + "/and/vol/queryFunVolProve";//成果审批列表
	/**
	 * Past audits come from queryOverFunVolVo, separate from the pending list in QUERY_AUDIT_LIST.
	 */
	public static final String QUERY_AUDIT_RECORD = HOST + "/and/vol/queryOverFunVolVo";//获取审核记录
	public static final String QUERY_RESULT_LIST_DETAIL = HOST + "/and/vol/getProveInfo";//获取班级心愿成果详情
	/**
	 * The approved list uses yet another action, queryFunVolForApprovedWithVolStatus, so it is not
	 * a variant of QUERY_RESULT_LIST's path.
	 */
	public static final String QUERY_RESULT_LIST_V2 = HOST + "/and/vol/queryFunVolForApprovedWithVolStatus";//获取已审批志愿服务
	/**
	 * Uses queryFunVols, a list action distinct from every other /and/vol/ query above.
	 */
	public static final String VOL_RESULT_CONFIRM_LIST = HOST + "/and/vol/queryFunVols";// 获取志愿服务成果确认
	// 志愿者报名审批
	public static final String ENROL_ORGANIZATION_LIFE = HOST + "/and/pmParty/applyPmParty";
	// 志愿者签到
	public static final String SIGNIN_ORGANIZATION_LIFE = HOST + "/and/pmParty/signPmParty";
	// 班级心愿签到他人
	public static final String SIGN_IN_FOR = HOST + "/and/pmParty/signOtherPmParty";
	// 工作部署点赞
	public static final String LIKE_ARTICAL = HOST + "/and/bbs/goodZT";
	// 工作部署评论点赞
	public static final String LIKE_COMMENTS = HOST + "/and/bbs/goodPL";
	// 工作部署评论
	public static final String ADD_COMMENTS = HOST + "/and/bbs/fallowBBS";
	// 信息轮播图　
	public static final String GET_NEWS_BANNER = HOST + "/and/news/partyNews/getBanner";
	// ************************************************************************//
	// 信息管理
	public static final String GET_NEWS_LIST = HOST + "/and/news/partyNews/page";//获取信息列表
	/**
	 * Returns banner and page in one call, while GET_NEWS_BANNER and GET_NEWS_LIST fetch the same
	 * two parts with separate requests.
	 */
	public static final String GET_NEWS_LIST_BANNER = HOST + "/and/news/partyNews/bannerAndPage";//获取信息列表,包含轮播图
	/**
	 * Single-item lookups under /and/news/ end in findOne, the same pattern as the organisation,
	 * report and union detail paths below.
	 */
	public static final String GET_NEWS_OBJ = HOST + "/and/news/partyNews/findOne";//获取信息单条
	/**
	 * Labels come from /and/news/lable/findHot, spelled as it stands, a different branch from
	 * /and/news/partyNews/.
	 */
	public static final String GET_NEWS_LABEL_LIST = HOST + "/and/news/lable/findHot";//获取信息页面的标签

	// ************************************************************************//
	// 消息管理
	// 发送消息
	public static final String POST_SEND_MESSAGE = HOST + "/and/masses/sendMessage";
	// 回复消息
	public static final String REPLY_MESSAGE = HOST + "/and/masses/reply";
	// 获取所有消息列表
	public static final String GET_ALL_SAY_LIST = HOST + "/and/masses/findAll";
	/**
	 * Holds the same path as GET_ALL_SAY_LIST; the two fields are separate, so editing one does
	 * not change the other.
	 */
	public static final String GET_MESSAGE_LIST = HOST + "/and/masses/findAll";//获取消息列表
	// 获取所有消息列表v2
	public static final String GET_MESSAGE_LIST_INSPECT = HOST + "/and/masses/findAllWithBraId";
	/**
	 * Deletion sits under /and/masses/ with the send, reply and detail calls.
	 */
	public static final String DELETE_MESSAGE = HOST + "/and/masses/delete";//删除消息
	// 获取消息详情
	public static final String GET_SAY_DETAIL = HOST + "/and/masses/findOne";
	// 获取聊天记录
	public static final String GET_CHART_RECORD = HOST + "/and/masses/getChatRecord";

	// ************************************************************************//
	// 部门管理（党组织）
	public static final String GET_BRANCH_LIST = HOST + "/and/party/queryParty";// 获取下级党支部列表
	/**
	 * Holds the same /sta/pmParty/findBraPmParty path as GET_MEET_LIST; both are set
	 * independently.
	 */
	public static final String GET_BRANCH_MEETTING_LIST = HOST + "/sta/pmParty/findBraPmParty";// 获取党支部会议列表
	/**
	 * Per-meeting attendee statistics use braPmPartyUsers, next to braPmPartyResult and
	 * braPmPartyResults used by the meeting statistics constants.
	 */
	public static final String MEET_STA_PERSON_LIST = HOST + "/sta/pmParty/braPmPartyUsers";// 会议统计人员列表e

	// ************************************************************************//
	// 党建管理
	public static final String GET_AFFAIRS_LIST = HOST + "/and/public/affairs/page";//获取公共党务列表
	/**
	 * Public affairs use a page/findOne pair under /and/public/affairs/, with save and delete
	 * declared as ADD_AFFAIRS and DEL_AFFAIRS.
	 */
	public static final String GET_AFFAIRS_OBJ = HOST + "/and/public/affairs/findOne";//获取公共党务对象
	/**
	 * Video and book calls come in parallel sets: a "my" list, a full list, a single item and a
	 * result submission, under /and/video/ and /and/book/.
	 */
	public static final String GET_ME_VIDEO_LIST = HOST + "/and/video/queryMyFunVideos";//我的视频列表
	public static final String GET_VIDEO_LIST = HOST + "/and/video/queryFunVideos";//视频列表
	public static final String GET_VIDEO_OBJ = HOST + "/and/video/getFunVideo";//视频对象
	public static final String GET_ME_BOOK_LIST = HOST + "/and/book/queryMyFunBooks";//我的书籍列表
	public static final String GET_BOOK_LIST = HOST + "/and/book/queryFunBooks";//书籍列表
	public static final String GET_BOOK_OBJ = HOST + "/and/book/getFunBook";//书籍对象
	/**
	 * Listing tests uses queryAppOnlineTest, while GET_TEST_TYPE_LIST uses queryFunOnlineTest and
	 * GET_TEST_OBJ uses createOnlineTest, three separate actions under /and/onlineTest/.
	 */
	public static final String GET_TEST_LIST = HOST + "/and/onlineTest/queryAppOnlineTest";//考试列表
	/**
	 * The action name submitAnswer also appears under /and/pmParty/ and /and/onlineRace/, so the
	 * prefix alone decides which answer set the server records.
	 */
	public static final String COMMIT_TEST_OBJ = HOST + "/and/onlineTest/submitAnswer";//考试提交答卷
	/**
	 * Video and book results post to their own submitResult paths, so a result sent to the wrong
	 * constant reaches a different module.
	 */
	public static final String POST_VIDEO_RESULT = HOST + "/and/video/submitResult";//提交视频学习结果
	public static final String POST_BOOK_SUBMIT_RESULT = HOST + "/and/book/submitResult";//提交学习书籍结果
	/**
	 * Three list variants exist for this data: this one, GET_ORG_LIFE_LIST with a 4Pm suffix, and
	 * GET_ORGANIZATION_LIFE_LIST_INSPECT with the WithBraId suffix.
	 */
	public static final String GET_ORGANIZATION_LIFE_LIST = HOST + "/and/pmParty/queryAppFunPmPartyList";//班级心愿
	// 班级心愿流程
	public static final String GET_ORG_LIFE_LIST = HOST + "/and/pmParty/queryAppFunPmPartyList4Pm";
	// 部门人员（选择参加人员，用于主持人、记录人等）
	public static final String GET_ORG_PEOPLES = HOST + "/and/pmParty/queryAppUsers";
	// 获取待办的人员
	public static final String ASSIGNED_PEOPLE = HOST + "/pmParty/assignPartyDetail";
	// 查询志愿者考试类型列表
	public static final String GET_TEST_TYPE_LIST = HOST + "/and/onlineTest/queryFunOnlineTest";
	// 查询志愿者开始考试要生产得考试并随机抽题
	public static final String GET_TEST_OBJ = HOST + "/and/onlineTest/createOnlineTest";
	// 置顶
	public static final String TEST_TYPE_STICK = HOST + "/and/onlineTest/stickFunOnlineTest";
	// 提交志愿者参培效果
	public static final String COMMIT_ORGANIZATION_LIFE_TEST = HOST + "/and/pmParty/submitAnswer";
	// 编辑班级心愿参培效果
	public static final String UPLOAD_EDIT_TEST = HOST + "/and/pmParty/addPartyTest";
	// 班级心愿参培效果查询
	public static final String GET_ORGANIZATION_LIFE_TEST = HOST + "/and/pmParty/queryPartyTest";
	// 查询班级心愿参与人
	public static final String GET_ORGANIZATION_LIFE_LIST_INSPECT = HOST + "/and/pmParty/queryAppFunPmPartyListWithBraId";
	// 上传志愿者考勤数据
	public static final String UPLOAD_USETIME = HOST + "/user/updateOnlineTime";
	// 请假
	public static final String POST_LEAVE = HOST + "/and/pmParty/askHoliday";
	// 查询进度
	public static final String PARTY_PROCESS_USE = HOST + "/and/pm/findPmJoinedActivity";
	// 查询参与度
	public static final String PARTY_PROCESS_REPU = HOST + "/and/pm/findCurrentPmAward";
	// 查询党员历程
	public static final String GET_PARTY_MEMBER = HOST + "/and/history/quertPmHistory";
	// 查询支部风采（普通）
	public static final String GET_PARTY_MEMBER_LIST = HOST + "/and/news/partyerNews/page";
	// 查询支部风采（轮播图）
	public static final String GET_PARTY_MEMBER_BANNER = HOST + "/and/news/partyerNews/getBanner";
	// 查询支部风采（详情页面）
	public static final String GET_PARTY_MEMBER_DETAIL = HOST + "/and/news/partyerNews/findOne";
	// 适用促进会议
	public static final String CREATE_ACTIVITY = HOST + "/pmParty/addResult";
	// 修改适用促进会议
	public static final String UPDATE_ACTIVITY = HOST + "/pmParty/updateResult";
	// 删除适用促进会议
	public static final String DELETE_ORGANIZATION_OBJ = HOST + "/pmParty/deleteResult";
	// 获取适用促进会议数据
	public static final String GET_ACTIVITY_OBJ = HOST + "/and/pmParty/findOne";

	// ************************************************************************//
	// 人员信息管理
	public static final String QUERY_PERSON_LIST = HOST + "/system/user/findBraUser";// 获取人员列表
	/**
	 * The only path under /and/double/.
	 */
	public static final String REPORT_BRANCH = HOST + "/and/double/report";
	// ************************************************************************//
	// 个人设置管理
	public static final String UPDATE_INVITATION = HOST + "/and/bbs/updateBBS";//编辑工作部署
	/**
	 * Editing and deleting posts sit under /and/bbs/ with ADD_INVITATION, the like endpoints and
	 * ADD_COMMENTS.
	 */
	public static final String DELETE_INVITATION = HOST + "/and/bbs/deleteBBS";//删除工作部署
	// 获取文章对象
	public static final String GET_ARTICLE_OBJ = HOST + "/and/bbs/bbsInfo";
	// 申请关系变更
	public static final String POST_CHANGE_RELATION = HOST + "/and/changeRel/applyChangeRel";
	// 关系变更同意（普通）
	public static final String POST_CHANGE_RELATION_DEAL = HOST + "/and/changeRel/approveChangeRel1";
	// 获取本轮缴费金额
	public static final String GET_WAIT_PAY = HOST + "/and/partyFee/getTotalPartyFeeAmt";

	// 获取所有的党支部
	public static final String GET_BRANCH_ALL = HOST + "/and/party/findAll";
	// 添加公共党务
	public static final String ADD_AFFAIRS = HOST + "/and/public/affairs/save";
	// 删除公共党务
	public static final String DEL_AFFAIRS = HOST + "/and/public/affairs/delete";
	//app上传会议记录
	public static final String UPLOAD_MEETING_RECORD = HOST + "/and/pmParty/uploadRecord";

	// ************************************************************************//
	// 公共网络接口
	public static final String GET_BRANCHS = HOST + "/and/party/queryAppParty";
	/**
	 * The organisation news paths repeat the five actions used for party news (by label, banner,
	 * banner with page, page, single item) under /and/news/Organize/Work/Dynamic/.
	 */
	public static final String GET_ORG_LABEL_LIST = HOST + "/and/news/Organize/Work/Dynamic/getPageByLable";
	public static final String GET_ORGANIZE_BANNER = HOST + "/and/news/Organize/Work/Dynamic/getBanner";
	/**
	 * As with GET_NEWS_LIST_BANNER, this fetches banner and page together, the alternative to
	 * calling GET_ORGANIZE_BANNER and GET_ORGANIZE_LIST separately.
	 */
	public static final String GET_ORGANIZE_LIST_BANNER = HOST + "/and/news/Organize/Work/Dynamic/bannerAndPage";
	public static final String GET_ORGANIZE_LIST = HOST + "/and/news/Organize/Work/Dynamic/page";
	public static final String GET_ORGANIZE_OBJ = HOST + "/and/news/Organize/Work/Dynamic/findOne";
	// 根据支部id获取党员
	public static final String GET_PARTYER_BY_ID = HOST + "/and/pm/fecthPmByBraId";
	//公用文件取出的ip
	public static final String FILE_DIC = "http://203.0.113.20:8081/template/";
	//文件读取的ip
	public static final String FILE_SERVICE_IP = "http://203.0.113.20:8081/";
	//文件上传的ip
	public static final String UP_FILE_SERVICE_IP = "http://203.0.113.20:8082/";
	/**
	 * Unlike HOST, this ends in a slash, so a relative path joined to it must not start with one;
	 * IP + "a/b" yields the base followed by /a/b.
	 */
	public static final String IP = HOST + "/";
	//根据支部id查询所有党员
	public static final String GET_OUR_PEOPLE = HOST + "/system/user/findCurrentBraUser";


	// ************************************************************************//
	// 文件上传
	public static final String UPLOAD_FILE = "http://203.0.113.20:8082//file/batch/upload";
	/**
	 * The upload addresses are written out in full rather than built from UP_FILE_SERVICE_IP,
	 * though they share its base, so changing that field does not move these.
	 */
	public static final String UPLOAD_FILE_PRESS = "http://203.0.113.20:8082//file/uploadAndPress";
	public static final String UPLOAD_IMG_PRESS = "http://203.0.113.20:8082//file/batchPress";
	/**
	 * Head-image upload has its own path on the upload server, apart from the batch and compress
	 * uploads.
	 */
	public static final String UPLOAD_HEAD = "http://203.0.113.20:8082//file/uploadHead";
	//通知文档下载
	public static final String UPLOAD_FILE_INFORM = "http://203.0.113.20:8082//file/uploadName";

	// ************************************************************************//
	// 党费管理
	// 获取党组织缴费列表
	public static final String GET_PAY_RECORD_LIST_old = HOST + "/and/partyFee/queryBraPartyFee";
	// 获取党费缴纳明细
	public static final String GET_PAY_RECORD_LIST = HOST + "/and/partyFee/queryBraPartyFeeForAnd";
	// 合并之前（未含党费年）党员获取自己所有的缴费订单
	public static final String PLACE_ALL_ORDER = HOST + "/partyFee/getAllOrder";
	// 合并之前（未含党费年）单笔订单支付金额获取支付参数
	public static final String PLACE_ONE_ORDER = HOST + "/partyFee/getOrder";
	// 合并之前党员单笔订单支付成功
	public static final String PAY = HOST + "/user/pay";
	// 党费年支付成功
	public static final String PAY_ONE = HOST + "/and/partyFee/payPartyFee";
	// 党费年支付成功特殊处理
	public static final String PAY_SPECIAL = HOST + "/and/partyFee/paySpecialPartyFee";
	// 合并之前（未含党费年）党员一键缴清当年所有订单
	public static final String PAY_ALL = HOST + "/and/partyFee/payAllPartyFee";
	// 党组织缴费提醒
	public static final String SEND_DUES_INFORM = HOST + "/and/partyFee/askAllPay";
	// 获取本轮已缴费的金额
	public static final String GET_ALL_WAIT_PAY_LIST = HOST + "/and/partyFee/queryWebBraPartyFee";
	// 获取本轮已缴费的金额v2
	public static final String GET_ALL_WAIT_PAY_LIST_INSPECT = HOST + "/and/partyFee/queryWebBraPartyFeeWithBraId";
	// 获取缴费人员明细
	public static final String GET_PAY_RECORD_LIST_INSPECT = HOST + "/and/partyFee/queryBraPartyFeeForAndWithBraId";
	// 获取缴费人员明细old
	public static final String GET_PAY_RECORD_LIST_INSPECT_old = HOST + "/and/partyFee/queryBraPartyFeeWithBraId";
	// 获取支部缴费统计列表
	public static final String PARTY_DUES_CHECK = HOST + "/and/partyFee/queryBraFeeStatistics";
	// 获取支部缴费详细统计
	public static final String PARTY_DUES_CHECK_MONTH = HOST + "/and/partyFee/queryBraFeeDetail";
	// 查询缴费结果数据统计
	public static final String PARTY_DUES_STA = HOST + "/pm/partyStatistics";
	// 查询个人缴费详情数据
	public static final String PARTY_DUES_STA_PER = HOST + "/pm/findPartyPaid";
	// 查询缴费详情数据(党组织管理员)
	public static final String GET_PARTY_DUES_RECORED = HOST + "/and/partyFee/queryBraPartyFeeDetail";
	// 查询缴费结果数据统计历史(党组织管理员）
	public static final String PARTY_DUES_BEHALF_HISTORY = HOST + "/and/partyFee/queryAgentFeeList";
	// 查询缴费金额统计（功能多为党费年方式使用）
	public static final String GET_ALL_BEHALF_MONEY = HOST + "/and/partyFee/getTotalPartyFeeAmtAll";
	// 获取支部缴费记录(党组织管理员)
	public static final String PARTY_MEMBER_ORDER = HOST + "/and/partyFee/queryParterOrderList";

	// ************************************************************************//
	// 关系变更
	// 获取关系变更记录
	public static final String GET_CHG_RELATION_RECORD = HOST + "/and/changeRel/queryHisRelList";
	public static final String GET_CHANGE_RELATION_OBJ = HOST + "/and/partyFee/askAllPay";
	// 获取关系变更（组织申请）
	public static final String GET_CHANGE_RELATION_LIST = HOST + "/and/changeRel/queryChangeRelList";
	// 获取关系变更（组织申请）v2
	public static final String GET_CHANGE_RELATION_LIST_INSPECT = HOST + "/and/changeRel/queryChangeRelListWithBraId";
	// 获取关系变更（我的）
	public static final String QUERY_CHANGE_RELATION = HOST + "/and/changeRel/findMyChangeRel";
	// 获取发布关系变更的历史
	public static final String GET_CHANGE_RELATION_HISTORY_LIST = HOST + "/and/changeRel/queryHisChangeRelList";
	// 获取发布关系变更的历史v2
	public static final String GET_CHANGE_RELATION_HISTORY_LIST_INSPECT = HOST + "/and/changeRel/queryHisChangeRelListWithBraId";
	// APP知识竞赛答题结果提交接口（含积分信息）
	public static final String COMPETITION_ANSWER_SUBMIT_RESULT = HOST + "/and/onlineRace/submitAnswer";
	// 答题记录统计
	public static final String COMPETITION_ANSWER_STATISTICS = HOST + "/and/onlineRace/statistics";
	// 已答题
	public static final String COMPETITION_ANSWER_TAKEN = HOST + "/onlineRace/findQuestionIN";
	// 未答题
	public static final String COMPETITION_ANSWER_NOTAKE = HOST + "/onlineRace/findQuestionNOT";
	// APP答题试题接口
	public static final String COMPETITION_ANSWER_LIST = HOST + "/and/onlineRace/findOneFunOnlineRace";
	//查询我参与的问卷
	public static final String GET_MY_ACT = HOST + "/and/survey/queryAppMainSurveyWithStatus";
	//查询组织申请接口（党员查询自己所有组织申请）
	public static final String GET_MY_ORG = HOST + "/and/pmParty/queryAppPmPartyListWithStatus";
	//查询我参与的志愿服务
	public static final String GET_MY_VOL = HOST + "/and/vol/queryFunVolForAppWithStatus";
	// 党建知识查询接口(大党建、支部)
	public static final String QUERY_LEARN_LIST = HOST + "/sta/study/findBraStudy";
	// 党建活动统计详细
	public static final String GET_TIME_QUANTUM_STATISTIC = HOST + "/sta/pmParty/braPmPartyResults";
	//  查询人员列表（自己支部下所有党员+支部员）
	public static final String QUERY_USER = HOST + "/user/findPartyMember";
	//查询本周党建统计列表
	public static final String GET_MEET_LIST = HOST + "/sta/pmParty/findBraPmParty";
	//活动情况统计（新个数统计）
	public static final String GET_MEET_LIST_STATISTIC = HOST + "/sta/pmParty/braPmPartyResult";
	//查询问卷统计列表（组织）
	public static final String GET_SURVEY_ANALYZE_LIST = HOST + "/sta/survey/surveyList";
	//查询问卷统计列表（组织）v2
	public static final String GET_SURVEY_ANALYZE_LIST_INSPECT = HOST + "/sta/survey/surveyListWithBraId";
	//参与问卷详细情况统计（详细情况）
	public static final String GET_SURVEY_ANALYZE_STATISTIC = HOST + "/sta/survey/surveyResult";
	//查询通知
	public static final String GET_SEND_INFORM = HOST + "/inform/send/pageQuery";
	//发送通知
	public static final String ADD_INFORM = HOST + "/inform/sendToBras";
	//查询巡检文件列表
	public static final String QUERY_WORK_SUPERVISE_SEND_LIST = HOST + "/supervise/send/pageQuery";
	//巡检下发巡检
	public static final String ADD_WORK_SUPERVISE = HOST + "/supervise/sendToBras";
	//巡检详情s
	public static final String QUERY_WORK_SUPERVISE_SEND_DETAIL = HOST + "/supervise/send/findOne";
	//	收到通知
	public static final String GET_RECEIVE_INFORM = HOST + "/inform/receive/pageQuery";
	//收到通知v2
	public static final String GET_RECEIVE_INFORM_INSPECT = HOST + "/inform/receive/pageQueryWithBraId";
	//查询巡检接收列表
	public static final String QUERY_WORK_SUPERVISE_RECEIVE_LIST = HOST + "/supervise/receive/pageQuery";
	//巡检接收文件详情
	public static final String QUERY_WORK_SUPERVISE_RECEIVE_DETAIL = HOST + "/supervise/receive/findOne";
	/**
	 * Shares the /and/instashot/ prefix with SNAP_PUSH, SNAP_PUSH_LIST and SNAP_PUSH_DELETE; this
	 * one posts to save.
	 */
	public static final String UPLOAD_EVENT = HOST + "/and/instashot/save";
	//查询突发事件列表
	public static final String GET_REMIND = HOST + "/and/remind/pageQuery";
	//查询突发事件列表v2
	public static final String GET_REMIND_INSPECT = HOST + "/and/remind/pageQueryWithBraId";
	public static final String DELETE_INFORM = HOST + "/and/pmParty/queryAppUsers";
	//读取读取通知详情
	public static final String GET_INFORM_DETAIL = HOST + "/inform/findOne";
	//	获取省内外标签
	public static final String GET_LABEL = HOST + "/inform/findAllLabel";
	//获取网络二维码
	public static final String QRCODE = HOST + "/QRCode/getQRCode";
	//获取扫描图片数据
	public static final String SNAP_PUSH = HOST + "/and/instashot/push";
	//获取扫描图片列表
	public static final String SNAP_PUSH_LIST = HOST + "/and/instashot/findList";
	//删除扫描图片
	public static final String SNAP_PUSH_DELETE = HOST + "/and/instashot/delete";
	// 添加台账
	public static final String ADD_STANDING_BOOK = HOST + "/and/account/save";
	// 删除台账
	public static final String DEL_STANDING_BOOK = HOST + "/and/account/delete";
	// 查询台账
	public static final String GET_STANDING_BOOK = HOST + "/and/account/queryByDate";
	// 查询年份
	public static final String GET_YEARS = HOST + "/and/account/queryYear";
	/**
	 * Lives under /score/, separate from ADD_POINTS under /sta/point/, so the two record points
	 * through different server actions.
	 */
	public static final String ADD_POINT_NEWS = HOST + "/score/addNewsScore";
	// 添加积分
	public static final String ADD_POINTS = HOST + "/sta/point/addPoint";
	// 查询年底个人积分
	public static final String GET_PERSONAL_INTEGRAL_DETAIL = HOST + "/sta/point/findOnePointYear";
	//添加党员
	public static final String SPACE_ADD_MEMBER = HOST + "/and/pm/addBraPm";
	//删除党员
	public static final String SPACE_DELETE_MEMBER = HOST + "/and/pm/deleteBraPm";
	//更新党员
	public static final String SPACE_UPDATE_MEMBER = HOST + "/and/pm/updateBraPm";
	//查询党员列表
	public static final String SPACE_GET_MEMBER_LIST = HOST + "/and/pm/queryBraPm";
	//查询支部列表
	public static final String SPACE_GET_BRANCH_LIST = HOST + "/and/party/queryAppParty";
	//查询支部积分
	public static final String SPACE_GET_BRANCH_DETAIL = HOST + "/sta/point/findBraPoint";
	//查询新发展党员数
	public static final String PARTY_GROW_FOOT = HOST + "/and/pm/findPmJoinedNum";
	//更新党费规则
	public static final String SPACE_UPDATE_DUES = HOST + "/and/pm/updateBraPmAmt";


	// ************************************************************************//
	// 分享IP
	public static final String SHARE_IP = "http://203.0.113.10:8181";
	/**
	 * Uses a tcp scheme rather than http, so it suits a client that opens a raw TCP connection and
	 * cannot be handed to the HTTP endpoints' callers; like SHARE_IP, it is written out in full
	 * and not built from HOST.
	 */
	public static final String TCP = "tcp://203.0.113.10:1883";

	// ************************************************************************//
	// 检测升级
	public static String CHECK_VERSION = HOST + "/app/online/newest";
	/**
	 * The union news paths follow the list, detail and banner pattern under
	 * /and/news/partyNews/union/.
	 */
	public static final String PARTY_BUILD_VOICE_LIST = HOST + "/and/news/partyNews/union/page";
	public static final String PARTY_BUILD_VOICE_DETAIL = HOST + "/and/news/partyNews/union/findOne";
	public static final String PARTY_BUILD_VOICE_BANNER = HOST + "/and/news/partyNews/union/getBanner";
	/**
	 * Report paths offer both bannerAndPage and the separate page and getBanner calls, mirroring
	 * the news and organisation groups.
	 */
	public static final String GET_REPORT_LIST_BANNER = HOST + "/and/news/special/report/bannerAndPage";
	public static final String GET_REPORT_LIST = HOST + "/and/news/special/report/page";
	public static final String GET_REPORT_OBJ = HOST + "/and/news/special/report/findOne";
	public static final String GET_REPORT_BANNER = HOST + "/and/news/special/report/getBanner";
	//在线调查问卷
	public static final String COMMIT_ONLINE_SURVEY = HOST + "/and/survey/submitSurveyAnswer";
	/**
	 * The survey list, single survey and statistics each use a separate action under /and/survey/,
	 * apart from COMMIT_ONLINE_SURVEY's submitSurveyAnswer.
	 */
	public static final String GET_ONLINE_SURVEY = HOST + "/and/survey/queryAppMainSurvey";
	public static final String GET_ONLINE_SURVEY_OBJ = HOST + "/and/survey/getAppMainSurvey";
	/**
	 * Statistics for one survey come from getStatistics here, while the organisation-level survey
	 * figures use /sta/survey/ paths.
	 */
	public static final String GET_SURVEY_RESULT = HOST + "/and/survey/getStatistics";
	//数据统计
	public static final String DATA_ANALYSIS_STA = HOST + "/fun/statistics/info";//数据统计
	/**
	 * The statistics screens all read from /fun/statistics/, each view using its own action name.
	 */
	public static final String DATA_ANALYSIS_REGISTER_RATIO = HOST + "/fun/statistics/registerRatio";//签到
	public static final String DATA_ANALYSIS_IS_FLOW = HOST + "/fun/statistics/isFlow";//流程
	public static final String DATA_ANALYSIS_CONDITION = HOST + "/fun/statistics/detail";//流程情况
	public static final String DATA_ANALYSIS_STA_LIST = HOST + "/fun/statistics/details";//政治状况界面列表
	public static final String DATA_ANALYSIS_ORG_INFO = HOST + "/fun/statistics/orgType";//政治基本信息
	/**
	 * Login terminal counts come from loginType, separate from the online-user path GET_ONLINE_NUM
	 * uses.
	 */
	public static final String DATA_ANALYSIS_ONLINE_STATUS = HOST + "/fun/statistics/loginType";//查询客户端登录终端数
	/**
	 * The branch tree is fetched from /and/party/tree, outside the /fun/statistics/ group it is
	 * declared with.
	 */
	public static final String GET_PARTY_TREE = HOST + "/and/party/tree";//支部树状图
	/**
	 * Uses /userOnline/reg, a prefix used nowhere else here.
	 */
	public static final String GET_ONLINE_NUM = HOST + "/userOnline/reg";//获取在线人数信息
	//添加互动通知
	public static final String ADD_INVITATION = HOST + "/and/bbs/addBBS";
	/**
	 * This and the next constant share the queryBBS action; the second adds the WithBraId suffix
	 * and so is a different URL.
	 */
	public static final String QUERY_ALL_INVITATION_LIST = HOST + "/and/bbs/queryBBS";// 获取所有互动通知
	public static final String QUERY_ALL_INVITATION_LIST_INSPECT = HOST + "/and/bbs/queryBBSWithBraId";// 获取所有互动通知
	/**
	 * Only the user's own posts come from queryMyBBS, while the list above returns all.
	 */
	public static final String QUERY_MY_INVITATION_LIST = HOST + "/and/bbs/queryMyBBS";// 获取我的互动通知
	/**
	 * Pinning a post uses topBBs, written as it stands; the matching pin action for tests is
	 * TEST_TYPE_STICK.
	 */
	public static final String STICK_INVITATION = HOST + "/and/bbs/topBBs";// 互动通知置顶
	/**
	 * People by branch come from findBraIdUser, a different action from QUERY_PERSON_LIST
	 * (findBraUser) and GET_OUR_PEOPLE (findCurrentBraUser), all under /system/user/.
	 */
	public static final String GET_USER_BY_ID = HOST + "/system/user/findBraIdUser";// 根据支部ID获取人员列表
	/**
	 * Holds the same /user/getMyBranch path as QUERY_MY_INTEGRAL and QUERY_MY_BRANCH, so the three
	 * reach one server action.
	 */
	public static final String GET_PARTY_RULES = HOST + "/user/getMyBranch";// 党组织规定
	//查询工作部署
	public static final String QUERY_WORK_PLAN = HOST + "/and/workPlan/queryPage";
	//查询工作部署v2
	public static final String QUERY_WORK_PLAN_INSPECT = HOST + "/and/workPlan/queryPageWithBraId";
	//查询工作部署详情
	public static final String QUERY_WORK_PLAN_DETAIL = HOST + "/and/workPlan/findOne";
	//添加工作部署详情
	public static final String ADD_WORK_PLAN = HOST + "/and/workPlan/save";
	//删除工作部署
	public static final String DELETE_WORK_PLAN_LIST = HOST + "/and/workPlan/delete";
	//编辑工作部署
	public static final String UPDATE_WORK_PLAN = HOST + "/and/workPlan/update";
}
