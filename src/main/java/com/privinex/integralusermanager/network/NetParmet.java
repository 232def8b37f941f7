package com.privinex.integralusermanager.network;

/**
 * Nothing here is instance state: every field is static and final, so callers read the values as
 * NetParmet.login and never need an object. No constructor is declared, so the compiler supplies a
 * public no-argument one, but an instance would carry no data of its own.
 */
public class NetParmet {
    /**
     * Bare host name with no scheme, no port and no slashes. HTTP supplies the scheme and
     * SOFT_SIGN supplies the leading slash of the path, so a port would have to be written here,
     * as "host:port", to reach the final URLs. Every endpoint below depends on this value, so
     * changing it moves the whole client to another server at once.
     */
    public static final String APP_SERVER="backend.example";
    /**
     * The scheme carries its own "://", so APP_SERVER must not start with slashes, or the joined
     * address would contain extra ones.
     */
    public static final String HTTP="http://";
    /**
     * Root path shared by every endpoint. It starts with a slash so it joins cleanly after the
     * host, and it ends without one because each endpoint suffix below begins with its own slash.
     * If a trailing slash were added here, every URL would contain "//" at that point, for example
     * "/platform//login".
     */
    public static final String SOFT_SIGN="/platform";
    public static final String APP_SERVER_All=HTTP+APP_SERVER+SOFT_SIGN;
    public static final String APP_SERVER_COMMON=APP_SERVER_All+"/common";
    public static final String APP_SERVER_COMMUNAL=APP_SERVER_All+"/communal";
    public static final String APP_SERVER_MERCHANT=APP_SERVER_All+"/merchant";
    public static final String APP_SERVER_OPERATOR=APP_SERVER_All+"/operator";
    public static final String APP_SERVER_PROPERTY=APP_SERVER_All+"/property";
    public static final String APP_SERVER_USER=APP_SERVER_All+"/user";
    public static final String APP_SERVER_STATISTICS=APP_SERVER_All+"/statistics";
    public static final String APP_SERVER_MERCHANT_STATISTICS=APP_SERVER_STATISTICS+"/merchant";
    public static final String APP_SERVER_OPERATOR_STATISTICS=APP_SERVER_STATISTICS+"/operator";

    /**
     * The register-related paths sit directly under the root with no module segment, unlike most
     * paths further down. The referee check, code sending, verification and QR polling for
     * registration all share the "/register" prefix held by the register field.
     */
    public static final String queryRefereeId=APP_SERVER_All+"/register/queryRefereeId"; // 查询推荐人ID是否存在
    public static final String sendCode=APP_SERVER_All+"/register/sendCode"; // 发送验证码
    public static final String sendCode_forget=APP_SERVER_All+"/forget/sendCode";//找回密码发送验证码
    public static final String sendCode_login=APP_SERVER_All+"/login/sendCode";//登录发送验证码
    public static final String sendCodeSetting=APP_SERVER_All+"/setting/sendCode";//个人中心修改信息
    /**
     * This exact string is also the start of queryRefereeId, sendCode, registerVail and
     * registerQueryCode, so a caller that appends to register by mistake still produces a
     * well-formed URL, just for another endpoint.
     */
    public static final String register=APP_SERVER_All+"/register"; // 注册
    public static final String login=APP_SERVER_All+"/login"; // 登录
    public static final String loginOut=APP_SERVER_All+"/login/logout"; // 退出登录
    public static final String forget=APP_SERVER_All+"/forget"; // 找回密码
    public static final String forgetVail=APP_SERVER_All+"/forget/vail"; // 找回密码验证码
    public static final String registerVail=APP_SERVER_All+"/register/vail"; // 注册验证码
    /**
     * Three polling endpoints end in "/query_code", one each under login, register and forget. A
     * screen waiting for a scanned code must poll the variant for its own flow.
     */
    public static final String loginQueryCode=APP_SERVER_All+"/login/query_code"; // 登录查询二维码是否被扫
    public static final String registerQueryCode=APP_SERVER_All+"/register/query_code"; // 注册查询二维码是否被扫
    public static final String forgetQueryCode=APP_SERVER_All+"/forget/query_code"; // 找回密码查询二维码是否被扫
    /**
     * The platform segment "android" is written into the path itself, so this field addresses one
     * fixed platform; it also equals APP_SERVER_COMMON + "/app_v/android/last".
     */
    public static final String appVLast=APP_SERVER_All+"/common/app_v/android/last"; // 获取app最新版本号
    public static final String changeReference=APP_SERVER_All+"/user/change_referee/scan_qr_code"; // 用户变更推荐人
    /**
     * This field and the two below share the prefix "/user/core/partner". getSignPartner,
     * bindPartner and signInPartner differ only in their final segment.
     */
    public static final String getSignPartner=APP_SERVER_All+"/user/core/partner/get_sign"; // 获取签名
    public static final String bindPartner=APP_SERVER_All+"/user/core/partner/bind_partner"; // 绑定客户个人信息
    public static final String signInPartner=APP_SERVER_All+"/user/core/partner/sign_in"; // 生成客户默认账号并返回生成结果

    /**
     * Both authorize endpoints sit under "/login/authorize" and differ only in the final segment,
     * which ends in "_login_authorize" in each case.
     */
    public static final String alipayLogin=APP_SERVER_All+"/login/authorize/alipay_login_authorize"; // 支付宝登录授权
    public static final String wxLogin=APP_SERVER_All+"/login/authorize/wx_login_authorize"; // 微信登录授权

    /**
     * The three "sp" endpoints share the prefix "/user/sp" and differ only in their final segment
     * (check, given_coin, send_sms).
     */
    public static final String spCheck=APP_SERVER_All+"/user/sp/check"; //赠送积分权限校验
    public static final String spGivenCoin=APP_SERVER_All+"/user/sp/given_coin"; //获取赠送积分
    public static final String spSendSms=APP_SERVER_All+"/user/sp/send_sms"; //获取感谢短信
    //公告信息
    public static final String announcementInfo=APP_SERVER_All+"/communal/franchise_announcement/get_info"; // 公告信息

    //消息
    public static final String messageList=APP_SERVER_All+"/communal/message/get_text_list";//消息列表
    public static final String messageTotal=APP_SERVER_All+"/communal/message/tips_total";//消息提示总数
    public static final String messageChangeRead=APP_SERVER_All+"/communal/message/change_read";//消息标记已读
    public static final String messageChangeTop=APP_SERVER_All+"/communal/message/change_top";//消息置顶
    public static final String messageDelete=APP_SERVER_All+"/communal/message/delete";//删除消息
    //学习
    public static final String studyList=APP_SERVER_All+"/communal/study/get_text_list";//学习列表
    /**
     * Mirrors messageTotal with "study" in place of "message". Both are full constant strings, so
     * they cannot be switched at run time by a flag inside this class.
     */
    public static final String studyTotal=APP_SERVER_All+"/communal/study/tips_total";//学习提示总数
    public static final String studyChangeRead=APP_SERVER_All+"/communal/study/change_read";//学习标记已读

    //通用信息
    public static final String monitorTc=APP_SERVER_All+"/common/monitor/tc"; //记录 数据埋点
    public static final String fileUpload=APP_SERVER_All+"/common/file/upload"; //文件上传
    public static final String geocode=APP_SERVER_All+"/common/tdt/geocode"; //根据地址获取经纬度
    /*---------------------用户APP---------------------*/

    //首页
    public static final String selectCityCode=APP_SERVER_All+"/common/city/children/select/";//根据code查城市列表，参数
    /**
     * Also ends with a slash and expects the code appended after "coord/"; without an appended
     * value the request goes to the bare ".../select/coord/" path.
     */
    public static final String selectCityCodeCoord=APP_SERVER_All+"/common/city/children/select/coord/";//根据code查城市市级坐标
    public static final String getGivePoints=APP_SERVER_All+"/user/user_index/get_give_points";//商户赠送消费积分
    public static final String getMerchantList=APP_SERVER_All+"/user/user_index/get_merchant_list";//商户列表和商品列表合并
    public static final String getCategoryList=APP_SERVER_All+"/user/user_index/get_category_list";//首页多级分类
    public static final String getMerchantDetail=APP_SERVER_All+"/user/user_index/get_merchant_detail";//商户详情
    /**
     * Sits under "/user/account" rather than "/user/user_index" like the other home-page endpoints
     * just above, so it is served by a different path group.
     */
    public static final String hasCommunity=APP_SERVER_All+"/user/account/has_community";//判断是否有领取社区 首页判断是否展示"我的社区"功能入口

    //用户APP扫一扫
    public static final String scanVoucherInfo=APP_SERVER_All+"/merchant/scan_payment_code/init/voucher_info";//福利券二维码获取医券信息
    public static final String scanCouponInfo=APP_SERVER_All+"/merchant/scan_payment_code/init/coupon_info";//领券二维码获取优惠券信息
    public static final String receiveConfirm=APP_SERVER_All+"/user/receive/confirm";//领取确定按钮
    public static final String receiveShopInfo=APP_SERVER_All+"/user/receive/shop_info";//领取页面商户信息
    public static final String receiveCouponInfo=APP_SERVER_All+"/user/receive_coupon/info";//用户领取优惠券页面商户信息
    public static final String confirmCoupon=APP_SERVER_All+"/user/receive_coupon/confirm";//领取优惠券
    public static final String confirmSetting=APP_SERVER_All+"/setting/confirm_setting";//确认设置
    /**
     * Trailing slash: the caller appends one segment. For example, appending "7" gives
     * ".../user/receive_coupon/get_vail_sign/7".
     */
    public static final String couponVailSign=APP_SERVER_All+"/user/receive_coupon/get_vail_sign/";//优惠券增加验证签名
    /**
     * Two query_user_info endpoints sit next to each other: this one under
     * "/merchant/scan_transfer", and transferQueryUserInfo under "/user/transfer_score". The field
     * name, not the final segment, tells them apart.
     */
    public static final String queryUserInfo_transfer=APP_SERVER_All+"/merchant/scan_transfer/query_user_info";//扫码转账-查询用户信息
    public static final String transferQueryUserInfo=APP_SERVER_All+"/user/transfer_score/query_user_info";//用户扫码转账-查询用户信息
    public static final String confrimTransfer=APP_SERVER_All+"/user/transfer_score/confrim";//扫码转账确认
    public static final String huifuIndvSubmit=APP_SERVER_All+"/huifu_cm/indv/submit";//个人业务开户提交 个人转入余额提交
    public static final String huifuIndvSubmit_v2=APP_SERVER_All+"/huifu_cm/indv/v2/submit";//个人业务开户提交   个人转入余额提交
    /**
     * The busi_open paths exist only with the "/v2" segment, so this field has no plain
     * counterpart.
     */
    public static final String huifuIndvOpen=APP_SERVER_All+"/huifu_cm/indv/v2/busi_open";//个人业务开通提交  转入余额变更开户业务
    public static final String huifuEntSubmit=APP_SERVER_All+"/huifu_cm/ent/submit";//企业业务开户提交 企业转入余额提交
    public static final String huifuEntSubmit_v2=APP_SERVER_All+"/huifu_cm/ent/v2/submit";//企业业务开户提交   企业转入余额提交
    public static final String huifuEntOpen=APP_SERVER_All+"/huifu_cm/ent/v2/busi_open";//企业业务开通提交  转入余额变更开户业务
    /**
     * This and the next field live under "/huifu_cm/public/v2" rather than under "/indv" or
     * "/ent", so they are shared by both account kinds.
     */
    public static final String huifuGetResult=APP_SERVER_All+"/huifu_cm/public/v2/get_authorized_result";//查询P5转入余额接口返回结果
    /**
     * Trailing slash: the caller appends the segment that names what is being checked, for example
     * ".../public/v2/use_contract/" + "5".
     */
    public static final String huifuUseContract=APP_SERVER_All+"/huifu_cm/public/v2/use_contract/";//v2查询自定义合同是否启用

    //汇付开户
    public static final String huifuPublicInit=APP_SERVER_All+"/huifu_cm/public/init";//开户初始化
    /**
     * Differs from huifuPublicInit only by the "/v2" segment before "/init". The two are separate
     * fields, so switching versions means changing which field the caller references.
     */
    public static final String huifuInit=APP_SERVER_All+"/huifu_cm/public/v2/init";//v2开户初始化
    /**
     * Ends with a slash and expects an appended segment, while huifuCminfo_merchant on the next
     * line has no trailing slash and is used as is. Appending a value to the merchant variant
     * would produce a path that is not declared here.
     */
    public static final String huifuCminfo=APP_SERVER_All+"/huifu_cm/public/cm_info/";//开户信息
    public static final String huifuCminfo_merchant=APP_SERVER_All+"/huifu_cm/public/cm_info_merchant";//商户开户信息
    public static final String huifuSendCode=APP_SERVER_All+"/huifu_cm/public/send_code";//发送验证码
    public static final String huifuQueryCode=APP_SERVER_All+"/huifu_cm/public/query_code";//查询验证码
    public static final String huifuQueryPhone=APP_SERVER_All+"/huifu_cm/public/query_phone";//查询手机号
    public static final String huifuSaveID=APP_SERVER_All+"/huifu_cm/public/save_id";//保存开户ID
    public static final String huifuUpdateID=APP_SERVER_All+"/huifu_cm/public/update_id";//更新开户ID
    /**
     * The path is sent exactly as written, mixed-case segment included. Because the compiler
     * inlines it, any change to the spelling has to be made here and then the callers recompiled.
     */
    public static final String huifuUpdateIdVailCode=APP_SERVER_All+"/huifu_cm/public/update_Id_vail_code";//更新开户ID验证码
    public static final String huifuReloadRealNameEnv=APP_SERVER_All+"/huifu_cm/public/v2/reload_real_name_env";//企业重新实名
    public static final String huifuReloadRealNameInde=APP_SERVER_All+"/huifu_cm/public/v2/reload_real_name_indv";//个人重新实名
    public static final String huifuIndvReloadSubmit=APP_SERVER_All+"/huifu_cm/indv/reload_submit";//个人业务重新提交
    public static final String huifuIndvReloadSubmit_v2=APP_SERVER_All+"/huifu_cm/indv/v2/reload_submit";//v2个人业务重新提交
    public static final String huifuIndvUpdate=APP_SERVER_All+"/huifu_cm/indv/update_json";//个人业务修改
    public static final String huifuIndvUpdate_v2=APP_SERVER_All+"/huifu_cm/indv/v2/update";//v2个人业务修改
    public static final String huifuIndvUpdate_Open=APP_SERVER_All+"/huifu_cm/indv/v2/modify_open";//个人业务开通修改
    public static final String huifuEntReloadSubmit=APP_SERVER_All+"/huifu_cm/ent/reload_submit";//企业业务重新提交
    public static final String huifuEntReloadSubmit_v2=APP_SERVER_All+"/huifu_cm/ent/v2/reload_submit";//v2企业业务重新提交
    public static final String huifuEntUpdate=APP_SERVER_All+"/huifu_cm/ent/update_json";//企业业务修改
    public static final String huifuEntUpdate_v2=APP_SERVER_All+"/huifu_cm/ent/v2/update";//v2企业业务修改
    public static final String huifuEntUpdate_Open=APP_SERVER_All+"/huifu_cm/ent/v2/modify_open";//企业业务开通修改
    /**
     * The "/person" group has submit, reload_submit and update_json, but no "/v2" variants
     * anywhere here.
     */
    public static final String huifuPersonSubmit=APP_SERVER_All+"/huifu_cm/person/submit";//个人开户提交
    public static final String huifuPersonReloadSubmit=APP_SERVER_All+"/huifu_cm/person/reload_submit";//个人开户重新提交
    public static final String huifuPersonUpdate=APP_SERVER_All+"/huifu_cm/person/update_json";//个人开户修改

    //汇付开户图片上传
    public static final String uploadLegalCertFront_ent=APP_SERVER_All+"/huifu_cm/ent/upload_legal_cert_front";//企业法人证件正面
    public static final String uploadLegalCertFront_ent_v2=APP_SERVER_All+"/huifu_cm/ent/v2/upload_legal_cert_front";//企业法人证件正面
    public static final String uploadLegalCertBack_ent=APP_SERVER_All+"/huifu_cm/ent/upload_legal_cert_back";//企业法人证件反面
    public static final String uploadLegalCertBack_ent_v2=APP_SERVER_All+"/huifu_cm/ent/v2/upload_legal_cert_back";//企业法人证件反面
    public static final String uploadLicense_ent=APP_SERVER_All+"/huifu_cm/ent/upload_license";//企业营业执照
    public static final String uploadLicense_ent_v2=APP_SERVER_All+"/huifu_cm/ent/v2/upload_license";//企业营业执照
    public static final String uploadRegAcct_ent=APP_SERVER_All+"/huifu_cm/ent/upload_reg_acct";//企业开户许可
    public static final String uploadRegAcct_ent_v2=APP_SERVER_All+"/huifu_cm/ent/v2/upload_reg_acct";//企业开户许可
    public static final String uploadSettleCardFront_ent=APP_SERVER_All+"/huifu_cm/ent/upload_settle_card_front";//企业结算卡正面
    public static final String uploadSettleCardFront_ent_v2=APP_SERVER_All+"/huifu_cm/ent/v2/upload_settle_card_front";//企业结算卡正面
    public static final String uploadStoreCashierDesk_ent=APP_SERVER_All+"/huifu_cm/ent/upload_store_cashier_desk";//企业店铺收银台
    public static final String uploadStoreCashierDesk_ent_v2=APP_SERVER_All+"/huifu_cm/ent/v2/upload_store_cashier_desk";//企业店铺收银台
    public static final String uploadStoreHeader_ent=APP_SERVER_All+"/huifu_cm/ent/upload_store_header";//企业店铺门头
    public static final String uploadStoreHeader_ent_v2=APP_SERVER_All+"/huifu_cm/ent/v2/upload_store_header";//企业店铺门头
    public static final String uploadStoreIndoor_ent=APP_SERVER_All+"/huifu_cm/ent/upload_store_indoor";//企业店铺室内
    public static final String uploadStoreIndoor_ent_v2=APP_SERVER_All+"/huifu_cm/ent/v2/upload_store_indoor";//企业店铺室内
    /**
     * The path segment is "upload_legal_cert_front" even though the field name is spelled
     * differently. The server sees only the string, so the path is what matters.
     */
    public static final String uploadLegalCertFont_indv=APP_SERVER_All+"/huifu_cm/indv/upload_legal_cert_front";//个体法人证件正面
    public static final String uploadLegalCertFont_indv_v2=APP_SERVER_All+"/huifu_cm/indv/v2/upload_legal_cert_front";//个体法人证件正面
    public static final String uploadLegalCertBack_indv=APP_SERVER_All+"/huifu_cm/indv/upload_legal_cert_back";//个体法人证件反面
    public static final String uploadLegalCertBack_indv_v2=APP_SERVER_All+"/huifu_cm/indv/v2/upload_legal_cert_back";//个体法人证件反面
    public static final String uploadSettleCardFront_indv=APP_SERVER_All+"/huifu_cm/indv/upload_settle_card_front";//个体结算卡正面
    public static final String uploadSettleCardFront_indv_v2=APP_SERVER_All+"/huifu_cm/indv/v2/upload_settle_card_front";//个体结算卡正面
    public static final String uploadStoreCashierDesk_indv=APP_SERVER_All+"/huifu_cm/indv/upload_store_cashier_desk";//个体店铺收银台
    public static final String uploadStoreCashierDesk_indv_v2=APP_SERVER_All+"/huifu_cm/indv/v2/upload_store_cashier_desk";//个体店铺收银台
    public static final String uploadStoreHeader_indv=APP_SERVER_All+"/huifu_cm/indv/upload_store_header";//个体店铺门头
    public static final String uploadStoreHeader_indv_v2=APP_SERVER_All+"/huifu_cm/indv/v2/upload_store_header";//个体店铺门头
    public static final String uploadStoreIndoor_indv=APP_SERVER_All+"/huifu_cm/indv/upload_store_indoor";//个体店铺室内
    public static final String uploadStoreIndoor_indv_v2=APP_SERVER_All+"/huifu_cm/indv/v2/upload_store_indoor";//个体店铺室内
    /**
     * The person uploads have front and back certificate images only, each without a "/v2"
     * counterpart.
     */
    public static final String uploadLegalCertFront_person=APP_SERVER_All+"/huifu_cm/person/upload_legal_cert_front";//个人证件正面
    public static final String uploadLegalCertBack_person=APP_SERVER_All+"/huifu_cm/person/upload_legal_cert_back";//个人证件反面

    //汇付标准数据
    public static final String huifuProvince=APP_SERVER_All+"/common/huifu_standard/province";//省
    public static final String huifuCity=APP_SERVER_All+"/common/huifu_standard/city";//市
    public static final String huifuArea=APP_SERVER_All+"/common/huifu_standard/area";//区
    public static final String huifuBankCode=APP_SERVER_All+"/common/huifu_standard/bank_code";//银行编码
    public static final String huifuSubBankCode=APP_SERVER_All+"/common/huifu_standard/sub_bank_code";//支行编码
    public static final String huifuTradeLv1=APP_SERVER_All+"/common/huifu_standard/trade_lv1";//一级行业
    public static final String huifuTradeLv2=APP_SERVER_All+"/common/huifu_standard/trade_lv2";//二级行业
    public static final String huifuTradeLv3=APP_SERVER_All+"/common/huifu_standard/trade_lv3";//三级行业

    //用户消费页面
    public static final String paymentShopInfo=APP_SERVER_All+"/user/payment/init/shop_info";//获取商户信息
    /**
     * Two service-fee endpoints under "/user/payment/init": calculate_service_fee here and
     * get_service_fee on the next line. They differ only in the last segment.
     */
    public static final String paymentCalculateServiceFee=APP_SERVER_All+"/user/payment/init/calculate_service_fee";//计算服务费率
    public static final String paymentGetServiceFee=APP_SERVER_All+"/user/payment/init/get_service_fee";//获取服务费率
    /**
     * The vail_voucher and vail_coupon endpoints mirror each other under the same "init" prefix
     * and differ only in the word after "vail_".
     */
    public static final String vailVoucher=APP_SERVER_All+"/user/payment/init/vail_voucher";//验证医券
    public static final String vailCoupon=APP_SERVER_All+"/user/payment/init/vail_coupon";//验证优惠券
    public static final String paymentPayOrder=APP_SERVER_All+"/user/payment/pay_order";//用户账户支付
    public static final String loadCouponLists=APP_SERVER_All+"/user/payment/init/load_coupon_lists";//加载优惠券列表
    public static final String loadScoreLists=APP_SERVER_All+"/user/payment/init/load_score_lists";//加载积分列表
    public static final String loadVoucherLists=APP_SERVER_All+"/user/payment/init/load_voucher_lists";//加载福利券列表
    public static final String getVailSign=APP_SERVER_All+"/user/payment/init/get_vail_sign/";//获取验证签名
    public static final String getRealName=APP_SERVER_All+"/user/payment/init/get_real_name";//获取用户真实姓名

    //我的关注
    public static final String followList_user=APP_SERVER_All+"/user/account/get_follow_list";//获取用户关注列表
    public static final String follow_user=APP_SERVER_All+"/user/account/follow";//关注
    public static final String cancelFollow=APP_SERVER_All+"/user/account/cancel_follow";//取关
    //我的收藏
    public static final String collectionList_user=APP_SERVER_All+"/user/account/get_collection_list";//获取用户收藏列表
    public static final String cancelCollection=APP_SERVER_All+"/user/account/cancel_collection";//取消收藏
    //我的足迹
    public static final String footprintList_user=APP_SERVER_All+"/user/account/get_footprint_list";//获取用户足迹列表
    //我的粉丝
    public static final String fansList_merchant=APP_SERVER_All+"/merchant/account/get_account_fans_list";//获取商户粉丝列表
    public static final String followList_merchant=APP_SERVER_All+"/merchant/account/get_account_follow_list";//获取商户关注列表
    public static final String follow_merchant=APP_SERVER_All+"/merchant/account/follow";//商户关注其他商户
    public static final String cancelFollow_merchant=APP_SERVER_All+"/merchant/account/cancel_follow";//商户取关其他商户
    //个人信息
    public static final String setInfo_user=APP_SERVER_All+"/user/setting/user_setting_detail";//获取个人信息
    public static final String updateUserName_user=APP_SERVER_All+"/user/setting/update_user_name";//修改用户名称
    public static final String updateUserHead_user=APP_SERVER_All+"/user/setting/update_user_head_img";//修改用户头像
    public static final String updateUserSex_user=APP_SERVER_All+"/user/setting/update_user_sex";//修改用户性别
    public static final String updateUserAccount_user=APP_SERVER_All+"/user/setting/update_user_Account";//修改账号
    public static final String updateUserPassword_user=APP_SERVER_All+"/user/setting/update_user_password";//修改密码
    public static final String updateUserAddress_user=APP_SERVER_All+"/user/setting/update_user_address";//修改地址
    public static final String updateUserEmail_user=APP_SERVER_All+"/user/setting/update_user_email";//修改邮箱
    public static final String updateUserPhone_user=APP_SERVER_All+"/user/setting/update_user_phone";//修改手机号
    public static final String updateLoginSet_user=APP_SERVER_All+"/user/setting/update_login_set";//登录设置
    //我的积分
    public static final String indexGetOtherInfo_property=APP_SERVER_All+"/property/index/get_other_info";//首页其他信息
    /**
     * getExchangeDetail and getExchangeOrderDetail below both end with a slash and take an
     * appended id. They live under different groups ("redemption_record" versus "user_todo"), so
     * the caller chooses the field according to the record's state, as the existing comments
     * describe.
     */
    public static final String getExchangeRecordList=APP_SERVER_All+"/user/core/redemption_record/get_exchange_record_list";//积分明细获取兑换记录列表
    public static final String getExchangeDetail=APP_SERVER_All+"/user/core/redemption_record/get_exchange_detail/";//积分明细获取兑换记录详情--正常
    public static final String getExchangeOrderDetail=APP_SERVER_All+"/user/core/user_todo/get_todo_exchange_order_detail/";//积分明细获取兑换记录详情--未完成与取消
    public static final String redemptionRecordList=APP_SERVER_All+"/user/core/redemption_record/get_redemption_record_list";//兑换记录列表
    public static final String redemptionRecordDetailList=APP_SERVER_All+"/user/account/get_wait_exchange_list";//待兑换列表
    public static final String exchangePropertyFee=APP_SERVER_All+"/user/account/confirm_exchange";//确认兑换物业费
    /**
     * Filed with the user's points pages, but the path is under "/property/account", the same
     * module as the property wallet endpoints.
     */
    public static final String getWalletList_property=APP_SERVER_All+"/property/account/get_account_wallet_list";//钱包列表
    public static final String getPropertyServiceList=APP_SERVER_All+"/user/core/user_todo/get_todo_exchange_list";//获取兑换记录列表-待办
    public static final String getIndexBuildingList=APP_SERVER_All+"/property/index/get_index_building_list";//获取首页楼栋列表
    public static final String propertyServiceConfirm=APP_SERVER_All+"/user/core/user_todo/user_confirm_and_close";//确认服务完成,也是订单完成
    public static final String cancelRefund=APP_SERVER_All+"/user/core/user_todo/cancel_refund_apply";//用户取消退款
    public static final String getRefundList=APP_SERVER_All+"/user/core/user_todo/get_refund_list";//获取订单退款记录
    public static final String cancelApply_user=APP_SERVER_All+"/user/core/user_todo/cancel_offline_apply";//用户取消订单
    public static final String getConfirmedList_user=APP_SERVER_All+"/user/core/user_todo/get_todo_offline_confirmed_list";//用户订单列表
    /**
     * Detail and delete on this line and the next both end with a slash. For example,
     * deleteOfflineOrder + "15" gives ".../user_todo/delete_offline_order/15".
     */
    public static final String getConfirmedDetail_user=APP_SERVER_All+"/user/core/user_todo/get_todo_offline_order_detail/";//用户订单详情
    public static final String deleteOfflineOrder=APP_SERVER_All+"/user/core/user_todo/delete_offline_order/";//删除用户订单
    public static final String expenditureRecord_user=APP_SERVER_All+"/user/core/points_expenditure/get_expenditure_list";//积分支出明细
    public static final String incomeRecord_user=APP_SERVER_All+"/user/core/points_income/get_income_list";//积分收入明细
    public static final String residenceBillOrder=APP_SERVER_All+"/user/residence/bill_order";//住户户牌生成订单
    public static final String userResidenceDetail=APP_SERVER_All+"/user/serivces/property/get_user_residence_detail";//社区物业住户户牌详情
    public static final String deleteUserResidence=APP_SERVER_All+"/user/serivces/property/delete_user_residence";//删除社区物业住户户牌
    public static final String isDefaultCell=APP_SERVER_All+"/user/serivces/property/is_default";//修改默认住户户牌/店牌
    public static final String qrCodeShare_user=APP_SERVER_All+"/user/qr_code/share";//获取用户APP的推广二维码
    public static final String addUserResidence=APP_SERVER_All+"/user/serivces/property/add_user_residence";//添加住户/店户牌
    public static final String userPropertyCommunityList=APP_SERVER_All+"/user/serivces/property/get_area_community_list";//小区列表
    public static final String userResidenceList=APP_SERVER_All+"/user/serivces/property/get_user_residence_list";//获取用户户牌列表
    public static final String getUserInfo=APP_SERVER_All+"/setting/getUserInfo";//获取个人信息
    public static final String updateUserHeadImg=APP_SERVER_All+"/setting/update_user_head_img";//修改头像

    //超市、文具店等
    public static final String qrCodeScore_user=APP_SERVER_All+"/user/qr_code/score";//获取商圈二维码
    /**
     * The two supermarket bill_order endpoints differ only by the "/user" or "/merchant" module
     * segment.
     */
    public static final String supermarketBillOrder=APP_SERVER_All+"/user/supermarket/bill_order";//超市收银订单
    public static final String supermarketBillOrder_merchant=APP_SERVER_All+"/merchant/supermarket/bill_order";//超市收银订单
    public static final String pointsMallOrderInfo_property=APP_SERVER_All+"/property/core/points_record/points_mall_order_info/";//积分商城订单详情
    public static final String pointsMallScoreRecord_property=APP_SERVER_All+"/property/core/points_mall/points_mall_score_record";//商城积分赠送记录
    public static final String getCommunityList=APP_SERVER_All+"/property/core/points_mall/get_community_list";//商城发券获取小区列表
    public static final String getPointsMalllist=APP_SERVER_All+"/property/core/points_mall/get_points_mall_list";//商城列表
    public static final String getOrderDetail_property=APP_SERVER_All+"/property/core/points_record/get_order_detail/";//积分记录订单详情
    public static final String supermarketInitInfo=APP_SERVER_All+"/user/supermarket/init/info";//商圈商户信息
    /**
     * Same final segment, load_score_lists, as loadScoreLists (user), loadScoreLists_operator and
     * loadScoreLists_property; the module segment in front selects the role.
     */
    public static final String loadScoreLists_merchant=APP_SERVER_All+"/merchant/supermarket/init/load_score_lists";//加载积分列表

    //物业积分记录
    public static final String expenditureRecord_property=APP_SERVER_All+"/property/core/points_record/get_points_expenditure_record_list";//积分支出记录
    public static final String incomeRecord_property=APP_SERVER_All+"/property/core/points_record/get_points_income_record_list";//积分收入记录

    //运营中心APP
    //扫一扫
    public static final String confrimUser_operator=APP_SERVER_All+"/operator/transfer_score/confrim_user";//用户转账确认

    public static final String confrimMerchant_operator=APP_SERVER_All+"/operator/transfer_score/confrim_merchant";//商户转账确认
    public static final String confrimProperty_operator=APP_SERVER_All+"/operator/scan_wy_code/confrim";//物业转账确认
    public static final String transferQueryUserInfo_operator=APP_SERVER_All+"/operator/transfer_score/query_user_info";//用户转账信息查询
    public static final String transferQueryPropertyInfo_operator=APP_SERVER_All+"/operator/scan_wy_code/query_property_info";//物业转账信息查询
    public static final String transferQueryMerchantInfo_operator=APP_SERVER_All+"/operator/transfer_score/query_merchant_info";//商户转账信息查询

    //个人信息
    public static final String setInfo_operator=APP_SERVER_All+"/operator/account/setting/getPersonInfo";//运营中心个人信息
    public static final String updateUserHead_operator=APP_SERVER_All+"/operator/account/setting/update_user_head_img";//修改头像
    public static final String updateUserName_operator=APP_SERVER_All+"/operator/account/setting/update_user_name";//修改用户名
    public static final String updateUserSex_operator=APP_SERVER_All+"/operator/account/setting/update_user_sex";//修改性别
    public static final String updateUserAccount_operator=APP_SERVER_All+"/operator/account/setting/update_user_account";//修改登录账号
    public static final String sendCode_operatorSet=APP_SERVER_All+"/operator/account/setting/sendCode";//个人中心发送验证码
    public static final String updateUserPassword_operator=APP_SERVER_All+"/operator/account/setting/update_user_password";//修改登录密码
    public static final String updateLoginSet_operator=APP_SERVER_All+"/operator/account/setting/update_login_set";//修改安全设置
    public static final String updateUserPhone_operator=APP_SERVER_All+"/operator/account/setting/update_user_phone";//修改手机号
    public static final String updateUserEmail_operator=APP_SERVER_All+"/operator/account/setting/update_user_email";//修改邮箱

    //账户钱包
    public static final String accountInfo_operator=APP_SERVER_All+"/operator/account/get_account_info";//运营商账户信息
    public static final String accountWalletList_operator=APP_SERVER_All+"/operator/account/get_account_wallet_List";//运营商账户明细
    public static final String accountWalletTotal_operator=APP_SERVER_All+"/operator/account/get_account_wallet_total";//运营商账户分享信息

    //首页
    public static final String operatorUserInfo=APP_SERVER_All+"/operator/index/get_operator_user_info";//运营商首页信息
    public static final String operatorShopInfo=APP_SERVER_All+"/operator/index/get_operator_shop_info";//运营商首页信息
    public static final String operatorBuildingInfo=APP_SERVER_All+"/operator/index/get_operator_building_info";//运营商首页信息
    public static final String agFranchiseInfo=APP_SERVER_All+"/operator/index/get_ag_franchise_info";//运营商首页信息
    public static final String franchiseAreaList=APP_SERVER_All+"/operator/index/get_franchise_area_list";//加盟区域弹框

    /**
     * The operator statistics strings are written out with "/statistics/operator" after the root.
     * This one equals APP_SERVER_OPERATOR_STATISTICS + "/f_page/dashboard" but does not reference
     * that field, so the two only stay in step if both are edited.
     */
    public static final String operatorDashboard=APP_SERVER_All+"/statistics/operator/f_page/dashboard";//运营商首页
    public static final String operatorUserCount=APP_SERVER_All+"/statistics/operator/area/user_count/in_given_month";//注册用户总数
    public static final String operatorPoints=APP_SERVER_All+"/statistics/operator/area/points/in_given_month";//积分数量
    public static final String operatorPointsDay=APP_SERVER_All+"/statistics/operator/area/points/days_in_month";// 积分图表
    public static final String operatorPointsGroup=APP_SERVER_All+"/statistics/operator/area/points/group_biz_scene/in_month";// 场景积分
    public static final String operatorShopCount=APP_SERVER_All+"/statistics/operator/area/shop_count/in_given_month";// 商户数量
    public static final String operatorShopPoints=APP_SERVER_All+"/statistics/operator/area/shop_points/days_in_month";// 积分月份
    public static final String operatorShopOrder=APP_SERVER_All+"/statistics/operator/area/shop_order/days_in_month";// 订单月份
    public static final String operatorCommunityTotal=APP_SERVER_All+"/statistics/operator/area/community/exchange/count_or_amount/in_given_month";// 社区
    public static final String operatorCommunityReport=APP_SERVER_All+"/statistics/operator/area/community/exchange/count_or_amount/days_in_month";// 计量分析周期
    /**
     * The ranking endpoints sit under "/statistics/ranking" rather than "/statistics/operator", so
     * they do not share APP_SERVER_OPERATOR_STATISTICS as a prefix.
     */
    public static final String operatorShopRank=APP_SERVER_All+"/statistics/ranking/area/shop";// 店铺排行
    public static final String operatorCommunityRank=APP_SERVER_All+"/statistics/ranking/area/community";// 社区排行

    public static final String noticeInfo_operator=APP_SERVER_All+"/operator/index/get_notice_info";//通知

    /**
     * Listed among operator fields but routed to "/user/account", the same group as hasCommunity
     * and the follow endpoints.
     */
    public static final String addressCheck=APP_SERVER_All+"/user/account/address_check";//地址校验

    //账户
    public static final String accountInfo_user=APP_SERVER_All+"/user/account/get_account_info";//用户账户信息
    /**
     * Trailing slash: the caller appends one segment, for example ".../user/residence/info/" +
     * "3".
     */
    public static final String residenceInfo_user=APP_SERVER_All+"/user/residence/info/";//社区商圈总览
    public static final String accountCommunityList=APP_SERVER_All+"/user/account/get_claimed_community_list";//领取的商圈社区
    public static final String accountRecordList=APP_SERVER_All+"/user/account/get_account_record_list";//用户账户记录

    /**
     * Sits under "/merchant/account/setting" although it is placed among the user account fields.
     */
    public static final String updateUserHeadImg_merchant=APP_SERVER_All+"/merchant/account/setting/update_user_head_img";//商户修改头像

    /*---------------------商户APP---------------------*/
    //商家扫一扫
    public static final String scanConfirm_merchant=APP_SERVER_All+"/merchant/scan_transfer/confirm";//扫码转账确认
    public static final String receivePayment=APP_SERVER_All+"/merchant/scan_payment_code/receive_payment";//扫码收款确认
    public static final String queryUserInfo_payment=APP_SERVER_All+"/merchant/scan_payment_code/init/query_user_info";//查询扫码收款的用户信息
    public static final String couponPoolList=APP_SERVER_All+"/merchant/service/coupon/coupon_pool/list";//优惠券码池列表
    public static final String couponVailQrCode=APP_SERVER_All+"/merchant/service/coupon/vail_qr_code";//验证优惠券码池中二维码

    public static final String getCouponScale=APP_SERVER_All+"/merchant/service/coupon/get_scale";//获取比例
    public static final String publishCoupon=APP_SERVER_All+"/merchant/service/coupon/publish_coupons";//发布优惠券
    public static final String publishCouponList=APP_SERVER_All+"/merchant/service/coupon/get_public_coupon_list";//公共优惠券列表
    public static final String publicCouponDetail=APP_SERVER_All+"/merchant/service/coupon/get_public_coupon_detail";//公共优惠券详情
    public static final String privateCouponList=APP_SERVER_All+"/merchant/service/coupon/get_private_coupon_list";//专属优惠券列表
    public static final String privateCouponDetail=APP_SERVER_All+"/merchant/service/coupon/get_private_coupon_detail";//专属优惠券详情

    public static final String deleteCoupon=APP_SERVER_All+"/merchant/service/coupon/delete_coupon";//删除优惠券
    public static final String pushCoupon=APP_SERVER_All+"/merchant/service/coupon/push_coupon";//发放优惠券
    public static final String confirmAdvanceCoupon=APP_SERVER_All+"/merchant/scan_payment_code/init/confirm_advance_coupon";//扫码优惠券提前核销确认
    public static final String queryCouponUserInfo=APP_SERVER_All+"/merchant/service/coupon/query_user_info";//查询优惠券用户信息

    /**
     * The voucher group mirrors the coupon group under "/merchant/service/voucher", and its
     * advance confirmation again lives under "/merchant/scan_payment_code/init".
     */
    public static final String voucherPoolList=APP_SERVER_All+"/merchant/service/voucher/voucher_pool/list";//医券码池列表
    public static final String confirmAdvanceVoucher=APP_SERVER_All+"/merchant/scan_payment_code/init/confirm_advance_voucher";//扫码医券提前核销确认
    public static final String publishVouchers=APP_SERVER_All+"/merchant/service/voucher/publish_vouchers";//发布福利券
    public static final String deleteVouchers=APP_SERVER_All+"/merchant/service/voucher/delete_voucher";//删除福利券
    public static final String publicVoudherDetail=APP_SERVER_All+"/merchant/service/voucher/get_public_voucher_detail";//公共福利券详情
    public static final String privateVoudherDetail=APP_SERVER_All+"/merchant/service/voucher/get_private_voucher_detail";//专属福利券详情
    public static final String publicVoucherList=APP_SERVER_All+"/merchant/service/voucher/get_public_voucher_list";//公共福利券列表
    public static final String privateVoudherList=APP_SERVER_All+"/merchant/service/voucher/get_private_voucher_list";//专属福利券列表

    //公共
    public static final String addMerchantShop_merchant=APP_SERVER_All+"/merchant/common_fun/shop/add_merchant_shop";//添加商家和店铺
    public static final String addMerchantUserShop=APP_SERVER_All+"/merchant/public/add_merchant_user_shop";//添加商家下的店铺
    public static final String sendCode_addMerchant=APP_SERVER_All+"/merchant/public/sendCode";//添加商家发送验证码
    public static final String enableShopStatus=APP_SERVER_All+"/merchant/public/enable_shop_status";//店铺禁用和解禁
    public static final String getManageShopDetail=APP_SERVER_All+"/merchant/public/get_manage_shop_detail";//获取店铺详情
    public static final String getManageShopList1=APP_SERVER_All+"/merchant/public/get_manage_shop_list";//获取店铺列表
    public static final String getManageShopList=APP_SERVER_All+"/merchant/public/v1/get_manage_shop_list";//获取店铺列表
    public static final String changeMerchantReferee=APP_SERVER_All+"/merchant/public/change_merchant_referee";//变更推荐人
    public static final String disableMerchantUser=APP_SERVER_All+"/merchant/public/disable_merchant_user";//禁用商家
    public static final String tempDisableMerchantUser=APP_SERVER_All+"/merchant/public/temp_disable_merchant_user";//临时禁用商家
    public static final String enableMerchantUser=APP_SERVER_All+"/merchant/public/enable_merchant_user";//解禁商家
    public static final String getMerchantRefereeList=APP_SERVER_All+"/merchant/public/get_merchant_referee_list";//推荐人列表
    public static final String getMerchantUser=APP_SERVER_All+"/merchant/common_fun/merchant_user/get_merchant_user";//获取商户信息
    public static final String userGetMerchantUser=APP_SERVER_All+"/merchant/common_fun/merchant_user/user_get_merchant_base";//用户获取公共商户信息
    /**
     * Trailing slash: the caller appends one segment, as in ".../get_manage_merchant_user_detail/"
     * + "21".
     */
    public static final String getMerchantUserDetail=APP_SERVER_All+"/merchant/public/get_manage_merchant_user_detail/";//商家详情
    public static final String getMerchantUserList=APP_SERVER_All+"/merchant/public/v1/get_manage_merchant_user_list";//商家列表
    public static final String getMerchantUserList1=APP_SERVER_All+"/merchant/public/get_manage_merchant_user_list";//商家列表
    public static final String getShopInfo=APP_SERVER_All+"/merchant/index/get_shop_info";//获取店铺信息
    /**
     * The three shop code endpoints here all sit under "/merchant/public/v1" and differ only in
     * their final segment.
     */
    public static final String getShopPointCode=APP_SERVER_All+"/merchant/public/v1/get_shop_point_code";//获取店铺积分码
    public static final String getShopCode=APP_SERVER_All+"/merchant/public/v1/get_shop_code";//获取店铺码
    public static final String getShopQrCode=APP_SERVER_All+"/merchant/public/v1/get_shop_qr_code";//获取店铺二维码
    /**
     * Returns configuration for an MQTT connection from "/merchant/index"; this class only holds
     * the address of that request.
     */
    public static final String getMqttConfig=APP_SERVER_All+"/merchant/index/get_mqtt_config";//获取MQTT配置
    public static final String getUserSubShopList=APP_SERVER_All+"/merchant/public/get_user_sub_shop_list";//获取用户子店铺列表

    //商户信息管理
    public static final String updateMerchantName_merchant=APP_SERVER_All+"/merchant/common_fun/merchant_user/update_merchant_user_name";//修改商户名称
    public static final String updateMerchantHeadImg_merchant=APP_SERVER_All+"/merchant/common_fun/merchant_user/update_merchant_user_head_img";//修改商户头像
    public static final String updateMerchantContract_merchant=APP_SERVER_All+"/merchant/common_fun/merchant_user/update_merchant_user_contract";//修改商户联系方式

    //店铺管理
    public static final String merchantShopList_merchant=APP_SERVER_All+"/merchant/common_fun/shop/get_merchant_shop_list";//店铺列表
    /**
     * The only shop-management path in this group ending with a slash: the caller appends the shop
     * segment. The update endpoints after it are used as is.
     */
    public static final String merchantShopDetail_merchant=APP_SERVER_All+"/merchant/common_fun/shop/get_merchant_shop_detail/";//店铺详情
    public static final String updateShopName_merchant=APP_SERVER_All+"/merchant/common_fun/shop/update_shop_name";//修改店铺名称
    public static final String updateShopHeadImg_merchant=APP_SERVER_All+"/merchant/common_fun/shop/update_shop_head_img";//修改店铺头像
    public static final String updateShopShowImg_merchant=APP_SERVER_All+"/merchant/common_fun/shop/update_shop_show_img";//修改店铺展示图
    public static final String updateShopLicenceImg_merchant=APP_SERVER_All+"/merchant/common_fun/shop/update_shop_licence_img";//修改店铺营业执照
    public static final String updateShopAddress_merchant=APP_SERVER_All+"/merchant/common_fun/shop/update_shop_address";//修改店铺地址
    public static final String updateShopContract_merchant=APP_SERVER_All+"/merchant/common_fun/shop/update_shop_contract";//修改店铺联系方式
    public static final String updateShopScale_merchant=APP_SERVER_All+"/merchant/common_fun/shop/update_shop_scale";//修改店铺比例
    public static final String updateShopTradeType_merchant=APP_SERVER_All+"/merchant/common_fun/shop/update_shop_trade_type";//修改店铺行业
    public static final String updateStoreManager_merchant=APP_SERVER_All+"/merchant/common_fun/shop/update_store_manager";//修改店铺店长

    //店长管理
    public static final String storeManagerList_merchant=APP_SERVER_All+"/merchant/common_fun/store_manager/get_store_manager_list";//店长列表
    public static final String storeManagerNoShopList_merchant=APP_SERVER_All+"/merchant/common_fun/store_manager/get_store_manager_no_shop_list";//未分配店铺的店长列表
    public static final String storeManagerDetail_merchant=APP_SERVER_All+"/merchant/common_fun/store_manager/get_store_manager_detail";//店长详情
    public static final String addStoreManager_merchant=APP_SERVER_All+"/merchant/common_fun/store_manager/add_store_manager";//添加店长
    public static final String sendCode_addStore=APP_SERVER_All+"/merchant/common_fun/store_manager/sendCode";//添加店长发送验证码
    public static final String enableStoreManager_merchant=APP_SERVER_All+"/merchant/common_fun/store_manager/enable_store_manager";//启用店长
    public static final String disableStoreManager_merchant=APP_SERVER_All+"/merchant/common_fun/store_manager/disable_store_manager";//禁用店长
    public static final String deleteStoreManager_merchant=APP_SERVER_All+"/merchant/common_fun/store_manager/delete_store_manager";//删除店长

    //设备管理
    public static final String deviceRecordList_merchant=APP_SERVER_All+"/merchant/common_fun/device_record/get_device_record_list";//设备列表
    public static final String deviceRecordDetail_merchant=APP_SERVER_All+"/merchant/common_fun/device_record/get_device_record_detail";//设备详情
    public static final String addDeviceRecord_merchant=APP_SERVER_All+"/merchant/common_fun/device_record/add_device_record";//添加设备
    public static final String updateDeviceRecord_merchant=APP_SERVER_All+"/merchant/common_fun/device_record/update_device_record";//修改设备
    public static final String enableDeviceRecord_merchant=APP_SERVER_All+"/merchant/common_fun/device_record/enable_device_record";//启用设备
    public static final String disableDeviceRecord_merchant=APP_SERVER_All+"/merchant/common_fun/device_record/disable_device_record";//禁用设备
    public static final String deleteDeviceRecord_merchant=APP_SERVER_All+"/merchant/common_fun/device_record/delete_device_record";//删除设备

    //商户自动结算
    public static final String configRule_merchant=APP_SERVER_All+"/merchant/common_fun/auto_settle/get_config_rule";//查询规则
    public static final String updateConfigRule_merchant=APP_SERVER_All+"/merchant/common_fun/auto_settle/update_config_rule";//更改规则

    //商户APP账户设置
    public static final String senCode_merchant=APP_SERVER_All+"/merchant/account/setting/sendCode";//发送验证码
    public static final String merchantQueryCode=APP_SERVER_All+"/merchant/account/setting/query_code";//增加/解绑/变更 手机号，查询查询是否扫码了
    public static final String updateLoginSet_merchant=APP_SERVER_All+"/merchant/account/setting/confirm_setting";//确认修改
    public static final String setInfo_merchant=APP_SERVER_All+"/merchant/account/setting/query_home_page";//账户信息

    //商户入驻
    public static final String noticeInfo_merchant=APP_SERVER_All+"/merchant/index/get_notice_info";//公告信息
    public static final String tradeList_merchant=APP_SERVER_All+"/merchant/init/trade_lists";//行业选择
    public static final String confirmImproveShop=APP_SERVER_All+"/merchant/init/confirm_improve_shop";//完善店铺信息提交店铺
    public static final String confirmImproveShopUpload=APP_SERVER_All+"/merchant/init/confirm_improve_shop_upload";//完善店铺信息上传图片
    public static final String deleteShopImg_merchant=APP_SERVER_All+"/merchant/common_fun/shop/delete_shop_img";//删除商家店铺图片
    public static final String isSettlementApply=APP_SERVER_All+"/merchant/account/is_settlement_apply";//是否申请结算开通
    public static final String accountInfo_merchant=APP_SERVER_All+"/merchant/account/get_account_info";//商户账户信息
    public static final String getWalletTotal_merchant=APP_SERVER_All+"/merchant/account/get_account_wallet_summary";//商户账户钱包汇总
    public static final String getWalletList_merchant=APP_SERVER_All+"/merchant/account/get_account_wallet_list";//商户账户钱包列表
    public static final String onlinePaymentSummary=APP_SERVER_All+"/merchant/core/online_payment/get_online_payment_summary";//线上交易汇总
    public static final String onlinePaymentList=APP_SERVER_All+"/merchant/core/online_payment/get_online_payment_list";//线上交易列表
    /**
     * Among the online payment fields, only the detail path ends with a slash and takes an
     * appended id. The confirm and refuse refund endpoints are used as is.
     */
    public static final String onlinePaymentDetail=APP_SERVER_All+"/merchant/core/online_payment/get_online_payment_detail/";//线上交易详情
    public static final String onlinePaymentConfirm=APP_SERVER_All+"/merchant/core/online_payment/confirm_refund";//线上交易确认退款
    public static final String onlinePaymentRefuse=APP_SERVER_All+"/merchant/core/online_payment/refuse_refund";//线上交易拒绝退款
    public static final String confrimRechargeScore=APP_SERVER_All+"/merchant/core/recharge_score/confrim";//充值积分确认
    /**
     * continueRecharge and getOrderStatus both end with a slash, so the caller appends the
     * recharge order segment, for example ".../recharge_score/get_order_status/" + "88".
     */
    public static final String continueRecharge=APP_SERVER_All+"/merchant/core/recharge_score/continue_recharge/";//充值积分重新充值
    public static final String getOrderStatus=APP_SERVER_All+"/merchant/core/recharge_score/get_order_status/";//充值积分获取订单状态
    public static final String rechargeActivityList=APP_SERVER_All+"/merchant/core/recharge_activity/get_recharge_activity_list";//活动列表
    public static final String rechargeOrderList=APP_SERVER_All+"/merchant/account/get_recharge_order_list";//充值订单列表
    public static final String rechargeOrderSummary=APP_SERVER_All+"/merchant/account/get_recharge_order_summary";//充值订单汇总
    /**
     * Trailing slash: the order segment is appended by the caller. The list and summary endpoints
     * on the lines above are used as is.
     */
    public static final String rechargeOrderDetail=APP_SERVER_All+"/merchant/account/get_recharge_order_detail/";//充值订单明细
    public static final String applySettlementOpen=APP_SERVER_All+"/merchant/account/apply_settlement_open";//申请开通结算
    public static final String incomeRecord_merchant=APP_SERVER_All+"/merchant/core/points_income/get_income_list";//积分收入明细
    public static final String expenditureRecord_merchant=APP_SERVER_All+"/merchant/core/points_expenditure/get_expenditure_list";//积分支出明细
    public static final String indexGetOtherInfo_merchant=APP_SERVER_All+"/merchant/index/get_sum_info";//商户首页获取其他信息
    public static final String isMaster=APP_SERVER_All+"/merchant/init/is_master";//是否主店
    public static final String getShopList=APP_SERVER_All+"/merchant/index/get_shop_list";//商店列表
    public static final String changeMasterShop=APP_SERVER_All+"/merchant/index/change_master_shop";//切换主店
    public static final String improveShop=APP_SERVER_All+"/merchant/init/improve_shop";//完善店铺信息
    public static final String getInvitedMerchantCountList=APP_SERVER_All+"/merchant/invited/get_invited_merchant_count_list";//推荐商户列表
    /**
     * Trailing slash: the caller appends one segment after "/merchant/qr_code/wx_code/".
     */
    public static final String wxCode_merchant=APP_SERVER_All+"/merchant/qr_code/wx_code/";//微信二维码

    //商家核销
    public static final String storePaymentList=APP_SERVER_All+"/merchant/core/store_payment/get_store_payment_list";
    public static final String storePaymentDetail=APP_SERVER_All+"/merchant/core/store_payment/get_store_payment_detail/";//核销详情
    public static final String confirmStorePayment=APP_SERVER_All+"/merchant/core/store_payment/confirm_store_payment";//确认核销
    public static final String refuseStorePayment=APP_SERVER_All+"/merchant/core/store_payment/refuse_order";//拒绝订单

    //商户待办
    public static final String platformSettlementList_merchant=APP_SERVER_All+"/merchant/core/todo/get_todo_settlement_list";//平台结算列表
    public static final String confirmPlatformSettlement_merchant=APP_SERVER_All+"/merchant/core/todo/confirm_settlement";//确认平台结算
    public static final String refundList_merchant=APP_SERVER_All+"/merchant/core/todo/get_todo_refund_list";//退款列表

    //运营商信息
    public static final String getFranchiseInfo=APP_SERVER_All+"/operator/service_info/franchise_info/get_franchise_info";// 获取运营商基本信息；
    public static final String updateFranchiseInfo=APP_SERVER_All+"/operator/service_info/franchise_info/update_franchise_info";// 更新运营商基本信息；
    public static final String updateLicenceImg=APP_SERVER_All+"/operator/service_info/franchise_info/update_licenceImg";// 更新运营商营业执照；
    public static final String getFranchiseAreaList=APP_SERVER_All+"/operator/service_info/franchise_area/get_franchise_area_List";// 获取加盟区域列表；
    public static final String updatePropertyStatus=APP_SERVER_All+"/operator/property/update/update_property_status";// 更新物业状态；
    //商户统计
    public static final String merchantDashboard=APP_SERVER_All+"/statistics/merchant/f_page/dashboard";//统计信息,用户，店铺，交易量等
    public static final String merchantPoints=APP_SERVER_All+"/statistics/merchant/points/shop/in_given_month";//支出积分
    public static final String merchantPointsDay=APP_SERVER_All+"/statistics/merchant/points/shop/days_in_month";//30天数据
    /**
     * Each figure has a plain and a "/rang" endpoint, for example ".../shop/order" and
     * ".../shop/order/rang". The plain string is a prefix of its "rang" partner, so appending
     * "/rang" to it yields the partner's URL.
     */
    public static final String merchantOrder=APP_SERVER_All+"/statistics/merchant/shop/order";//交易量
    public static final String merchantOrderRang=APP_SERVER_All+"/statistics/merchant/shop/order/rang";//交易量环比
    public static final String merchantConsume=APP_SERVER_All+"/statistics/merchant/shop/consume";//积分消耗
    public static final String merchantConsumeRang=APP_SERVER_All+"/statistics/merchant/shop/consume/rang";//积分消耗环比
    public static final String merchantRecharge=APP_SERVER_All+"/statistics/merchant/shop/recharge";//充值量
    public static final String merchantRechargeRang=APP_SERVER_All+"/statistics/merchant/shop/recharge/rang";//充值量环比
    /**
     * Like the operator rankings, this one lives under "/statistics/ranking" rather than under the
     * merchant statistics prefix.
     */
    public static final String merchantRank=APP_SERVER_All+"/statistics/ranking/shop/user";//商家排行

    //运营中心——市
    public static final String getOrderStatus_operator=APP_SERVER_All+"/operator/service_info/franchise_area/get_order_status/";//获取用户订单状态
    public static final String getAreaConfigFee=APP_SERVER_All+"/operator/service_info/franchise_area/get_area_config_fee";//获取代加盟区域配置信息
    public static final String addFranchiseArea=APP_SERVER_All+"/operator/service_info/franchise_area/add_franchise_area";//购买加盟信息
    public static final String changeFranchiseArea=APP_SERVER_All+"/operator/index/change_franchise_area";//切换加盟区域
    public static final String periodExtension=APP_SERVER_All+"/operator/service_info/franchise_area/period_extension";//续期
    public static final String filterProvinceCodes=APP_SERVER_All+"/operator/service_info/franchise_area/filter_province_codes";//获取已加盟省下级市信息
    public static final String getCityJoinedArea=APP_SERVER_All+"/operator/service_info/franchise_area/get_sub_city_joined_area/";//获取已加盟信息
    public static final String getFranchiseAreaCount=APP_SERVER_All+"/operator/service_info/franchise_area/get_franchise_area_count";//获取加盟统计信息
    public static final String getMainArea=APP_SERVER_All+"/operator/index/get_main_area";//获取主账户管理的城市代码


    //支付订单
    public static final String getPayStatus=APP_SERVER_All+"/user/core/payment_order/getPayStatus";//获取支付状态
    public static final String applyRefund=APP_SERVER_All+"/user/core/payment_order/apply_refund";//申请退款
    public static final String evaluateOrder=APP_SERVER_All+"/user/core/payment_order/evaluate_order";//评论
    public static final String evaluateOrderDetail=APP_SERVER_All+"/user/core/payment_order/evaluate_order_detail";//评论详情
    public static final String getVouchersDetail=APP_SERVER_All+"/user/core/payment_order/get_vouchers_detail";//查询可用福利券ID
    public static final String getPaymentOrderList=APP_SERVER_All+"/user/core/payment_order/get_payment_order_list";//获取支付订单列表
    public static final String getPaymentOrderDetail=APP_SERVER_All+"/user/core/payment_order/get_online_payment_detail/";//获取支付详情

    //管理组织
    public static final String addProxySecond=APP_SERVER_All+"/operator/core/proxy_second/add_proxy_second_name";//添加代理商
    public static final String sendCode_addProxySecond=APP_SERVER_All+"/operator/core/proxy_second/sendCode";//添加代理商发送验证码
    public static final String proxySecondList=APP_SERVER_All+"/operator/core/proxy_second/get_proxy_second_list";//代理商列表
    public static final String deleteProxySecond=APP_SERVER_All+"/operator/core/proxy_second/delete_proxy_second";//删除代理商
    /**
     * Trailing slash: the caller appends the proxy segment, for example
     * ".../get_proxy_second_detail/" + "4".
     */
    public static final String proxySecondDetail=APP_SERVER_All+"/operator/core/proxy_second/get_proxy_second_detail/";//代理商详情
    public static final String disableProxySecond=APP_SERVER_All+"/operator/core/proxy_second/disable_proxy_second";//禁用代理商
    public static final String enableProxySecond=APP_SERVER_All+"/operator/core/proxy_second/enable_proxy_second";//启用代理商
    /**
     * Unlike its neighbours, this path contains "/core/core/" between "/operator" and
     * "/proxy_second", so it does not share their exact prefix. The string is sent as written.
     */
    public static final String transferProxySecond=APP_SERVER_All+"/operator/core/core/proxy_second/transfer_proxy_second_permission";//转移代理商权限

    //查询
    public static final String pointUseful=APP_SERVER_All+"/user/ticket/voucher/user_point_useful";//查询有效积分
    public static final String getVoucheIds=APP_SERVER_All+"/user/ticket/voucher/get_voucher_ids";//查询有效的医券ID
    public static final String buyVoucherList=APP_SERVER_All+"/merchant/core/online_payment/get_buy_voucher_list";//医券使用记录列表
    public static final String buyVoucherDetail=APP_SERVER_All+"/merchant/core/online_payment/get_buy_voucher_detail/";//医券使用记录详情
    public static final String merchantVoucherList=APP_SERVER_All+"/user/ticket/voucher/get_merchant_voucher_list";//用户可用商户医券列表
    public static final String merchantCouponList=APP_SERVER_All+"/user/ticket/coupon/get_merchant_coupon_list";//用户可用商户优惠券列表

    //用户优惠券
    public static final String receiveCoupon=APP_SERVER_All+"/user/ticket/coupon/receive_coupon";//用户领取优惠券
    public static final String getCouponCode=APP_SERVER_All+"/user/ticket/coupon/get_coupon_code";//获取优惠券二维码
    public static final String getCouponCount=APP_SERVER_All+"/user/ticket/coupon/get_coupon_count";//用户可用优惠券状态分类统计信息
    public static final String getCouponList=APP_SERVER_All+"/user/ticket/coupon/get_coupon_list";//用户可用优惠券列表
    //用户福利卷
    public static final String getVoucherCount=APP_SERVER_All+"/user/ticket/voucher/get_voucher_count";//获取用户可用福利券状态分类统计信息
    public static final String getVoucherCode=APP_SERVER_All+"/user/ticket/voucher/get_voucher_code";//获取用户可用福利券二维码信息
    public static final String getVoucherList=APP_SERVER_All+"/user/ticket/voucher/get_voucher_list";//获取用户可用福利券列表;
    public static final String voucherApplyRefund=APP_SERVER_All+"/user/ticket/voucher/user_refund_voucher";//福利券申请退款
    /**
     * The purchase confirmation ends in "/confrim" exactly as spelled, the same final segment used
     * by several transfer confirmations elsewhere in this class.
     */
    public static final String buyVoucher=APP_SERVER_All+"/user/ticket/voucher/confrim";//购买福利券确认
    public static final String buyVoucherDetail_user=APP_SERVER_All+"/user/ticket/voucher/user_buy_voucher_detail";//用户购买福利券详情

    //积分和医券人工充值
    public static final String loadScoreLists_operator=APP_SERVER_All+"/operator/transfer_score/load_score_lists";//积分记录
    public static final String pointsMallOrderList_operator=APP_SERVER_All+"/operator/core/points_mall/points_mall_order_list";//核销记录
    public static final String pointsMallOrderInfo_operator=APP_SERVER_All+"/operator/core/points_mall/points_mall_order_info/";//核销详情
    public static final String getExchangeList=APP_SERVER_All+"/property/exchange/get_exchange_list";//网上兑换列表
    public static final String operatorExchangeTotal=APP_SERVER_All+"/operator/index/get_exchange_total";//网上兑换总计
    public static final String operatorOrderDetail=APP_SERVER_All+"/property/exchange/get_exchange_record_detail";//网上兑换记录详情
    public static final String confirmActive=APP_SERVER_All+"/operator/core/todo/confirm_active";//订单确认激活
    public static final String shareCode_operator=APP_SERVER_All+"/operator/qr_code/share_code";//分享二维码
    public static final String transferCode_operator=APP_SERVER_All+"/operator/qr_code/transfer_code";//转账二维码
    public static final String superMarketCode_operator=APP_SERVER_All+"/operator/qr_code/super_market_code/";//超市二维码

    public static final String todoMerSettlementList=APP_SERVER_All+"/operator/core/todo/get_todo_mer_settlement_list";//运营商本地结算
    public static final String todoList=APP_SERVER_All+"/operator/core/todo/get_todo_list";//运营商待办列表
    public static final String proxySecondListByPermission=APP_SERVER_All+"/operator/core/proxy_second/get_proxy_second_list_by_permission";//按权限查询代理商列表
    public static final String expenditureList_operator=APP_SERVER_All+"/operator/core/points_expenditure/get_expenditure_list";//积分支出明细
    public static final String incomeList_operator=APP_SERVER_All+"/operator/core/points_income/get_income_list";//积分收入明细
    public static final String configRele_operator=APP_SERVER_All+"/operator/service_info/auto_settle/get_config_rule";//查询规则
    public static final String updateConfigRele_operator=APP_SERVER_All+"/operator/service_info/auto_settle/update_config_rule";//更改规则

    //运营商积分商城
    public static final String pointsMallList_operator=APP_SERVER_All+"/operator/core/points_mall/get_points_mall_list";//商城列表
    public static final String updatePointsMallName_operator=APP_SERVER_All+"/operator/core/points_mall/update_points_mall_name";//修改商城名称
    public static final String updatePointsMallHeadImg_operator=APP_SERVER_All+"/operator/core/points_mall/update_points_mall_head_img";//修改商城头像
    public static final String updatePointsMallAddress_operator=APP_SERVER_All+"/operator/core/points_mall/update_points_mall_address";//修改商城地址
    public static final String updatePointsMallContract_operator=APP_SERVER_All+"/operator/core/points_mall/update_points_mall_contract";//修改商城联系方式
    public static final String updatePointsMallScale_operator=APP_SERVER_All+"/operator/core/points_mall/update_points_mall_scale";//修改商城比例

    //物业APP
    public static final String shareCode_property=APP_SERVER_All+"/property/qr_code/sharing_code";//分享二维码
    public static final String transferCode_property=APP_SERVER_All+"/property/qr_code/transfer_code";//转账二维码
    public static final String superMarketCode_property=APP_SERVER_All+"/property/qr_code/super_market_code/";//超市二维码
    public static final String transferQueryUserInfo_property=APP_SERVER_All+"/property/transfer_score/query_user_info";//物业转账查询用户信息
    /**
     * Property transfer confirmation and its user lookup share "/property/transfer_score". The
     * query field sits on the line above.
     */
    public static final String confrimUser_property=APP_SERVER_All+"/property/transfer_score/confrim";//物业转账确认
    public static final String loadScoreLists_property=APP_SERVER_All+"/property/transfer_score/load_score_lists";//加载积分列表

    //物业个人信息
    public static final String accountInfo_property=APP_SERVER_All+"/property/account/get_account_info";//物业账户信息
    public static final String updateUserHead_property=APP_SERVER_All+"/property/account/setting/update_user_head_img";//修改头像
    public static final String updateUserName_property=APP_SERVER_All+"/property/account/setting/update_user_name";//修改用户名
    public static final String updateUserSex_property=APP_SERVER_All+"/property/account/setting/update_user_sex";//修改性别
    public static final String updateUserAccount_property=APP_SERVER_All+"/property/account/setting/update_user_account";//修改登录账号
    public static final String updateUserPassword_property=APP_SERVER_All+"/property/account/setting/update_user_password";//修改登录密码
    public static final String updateUserPhone_property=APP_SERVER_All+"/property/account/setting/update_user_phone";//修改手机号
    public static final String updateUserEmail_property=APP_SERVER_All+"/property/account/setting/update_user_email";//修改邮箱
    public static final String updateUserAddress_property=APP_SERVER_All+"/property/account/setting/update_user_address";//修改地址
    public static final String updateLoginSet_property=APP_SERVER_All+"/property/account/setting/update_login_set";//修改安全设置
    public static final String propertyInfoIsImprove=APP_SERVER_All+"/property/index/company_info_is_improve";//公司信息是否完善

    public static final String confirmedList_merchant=APP_SERVER_All+"/merchant/core/todo/get_todo_off_point_list";//线下已完成列表

    public static final String confrimAgentTransfer=APP_SERVER_All+"/user/contracture_code/confrim_agent";//服务备用商户派单，提交

    public static final String confrimWYTransfer=APP_SERVER_All+"/user/contracture_code/confrim_wy";//物业扫码收款+代办服务，提交
    public static final String transferQueryAgentInfo=APP_SERVER_All+"/user/contracture_code/init/query_agent_info";//查询代理信息
    public static final String transferQueryPropertyInfo=APP_SERVER_All+"/user/contracture_code/init/query_property_info";//服务备用商户跨市扬码，获取用户信息

    /**
     * Property profile changes are spread across groups: head image under "/property/public", name
     * under "/property/account", and company details under "/property/service_info/company_info".
     */
    public static final String updatePropertyHeadImg=APP_SERVER_All+"/property/public/modify_user_head_img";//物业修改头像
    public static final String findBuildingList_property=APP_SERVER_All+"/property/core/building/find_building_list";//物业楼栋搜索
    public static final String getBuildingList_property=APP_SERVER_All+"/property/core/building/get_building_list";//楼栋列表
    public static final String modifyUserName=APP_SERVER_All+"/property/account/modify_user_name";//物业更改姓名
    public static final String updatePropertyInfo=APP_SERVER_All+"/property/service_info/company_info/add_company_info";//修改物业以及公司信息
    public static final String updatePropertyBizImg=APP_SERVER_All+"/property/service_info/company_info/update_company_biz_img";//物业以及公司图片信息

    /**
     * The property auto-settle pair uses "get_config" and "update_config", not the
     * "get_config_rule" and "update_config_rule" segments used by the merchant and operator pairs.
     */
    public static final String getConfig_property=APP_SERVER_All+"/property/service_info/auto_settle/get_config";//获取配置
    public static final String updateConfig_property=APP_SERVER_All+"/property/service_info/auto_settle/update_config";//更新配置

    public static final String addBuilding_property=APP_SERVER_All+"/property/core/building/add_building";//物业提交楼栋
    public static final String stopOperation_property=APP_SERVER_All+"/property/core/building/stop_operation";//放弃楼栋
    public static final String adjustExchangeRate_property=APP_SERVER_All+"/property/core/building/adjust_exchange_rate";//调整社区d1兑换率
    public static final String buildingEcho_property=APP_SERVER_All+"/property/core/building/get_building_echo";//楼栋回显
    public static final String checkPropertyAccount_property=APP_SERVER_All+"/property/core/building/check_property_account";//被申请好的楼栋主账户
    public static final String getBuildingDetail_property=APP_SERVER_All+"/property/core/building/get_building_detail";//楼栋提交编辑楼栋
    public static final String reloadSubmit_property=APP_SERVER_All+"/property/core/building/re_submit_building";//审核被驳回重新提交审核
    public static final String updateForAudit_property=APP_SERVER_All+"/property/core/building/update_for_audit";//作废提交审核
    public static final String cancelApply_property=APP_SERVER_All+"/property/core/building/cancel_apply";//取消申请
    public static final String updateImgListForAudit_property=APP_SERVER_All+"/property/core/building/update_agreement";//合作协议封面更换
    public static final String updateImgForAudit_property=APP_SERVER_All+"/property/core/building/update_headImg";//更换楼栋微信头像
    public static final String modifyBuilding_property=APP_SERVER_All+"/property/public/modify_building_info";//修改楼栋信息
    public static final String deleteBuilding=APP_SERVER_All+"/property/public/delete_building";//删除楼栋

    /**
     * The building account endpoints share "/property/core/building_account", with a dedicated
     * sendCode for the add flow. updateBuildingAccount_property is the exception and lives under
     * "/property/core/building".
     */
    public static final String addBuildingAccount_property=APP_SERVER_All+"/property/core/building_account/add_building_account";//物业添加楼栋账号
    public static final String sendCode_buidingAccount=APP_SERVER_All+"/property/core/building_account/sendCode";//添加楼栋账号发送验证码
    public static final String getManagedBuilding_property=APP_SERVER_All+"/property/core/building_account/get_managed_building";//物业管理楼栋
    public static final String getManagedMarket_property=APP_SERVER_All+"/property/core/building_account/get_managed_market";//物业管理市场
    public static final String getNotManagedAccountList=APP_SERVER_All+"/property/core/building_account/get_not_managed_account_list";//未管理楼栋
    public static final String buildingAccountDetail_property=APP_SERVER_All+"/property/core/building_account/get_building_account_detail/";//明细
    public static final String updateBuildingAccount_property=APP_SERVER_All+"/property/core/building/update_subAccount";//楼栋微信修改
    public static final String buildingAccountList_property=APP_SERVER_All+"/property/core/building_account/get_building_account_list";//楼栋账号列表
    public static final String tempStopBuildingAccount_property=APP_SERVER_All+"/property/core/building_account/temp_stop_building_account";//账号停用
    public static final String disableBuildingAccount_property=APP_SERVER_All+"/property/core/building_account/disable_building_account";//账号禁用
    public static final String enableBuildingAccount_property=APP_SERVER_All+"/property/core/building_account/enable_building_account";//账号启用
    public static final String deleteBuildingAccount_property=APP_SERVER_All+"/property/core/building_account/delete_building_account";//账号删除
    public static final String getBuildingList_operator1=APP_SERVER_All+"/property/public/get_manage_buildings";//运营商楼栋列表
    public static final String getBuildingList_operator=APP_SERVER_All+"/property/public/v1/get_manage_buildings";//运营商楼栋列表
    public static final String addBuildingAccount_operator=APP_SERVER_All+"/operator/property/add_building_account";//运营商添加子账号
    public static final String updateBuildingHeadImg_operator=APP_SERVER_All+"/operator/property/update/update_building_head_img";//运营商修改楼栋头像
    public static final String addBuilding_operator=APP_SERVER_All+"/property/public/public_add_building";//运营商添加楼栋
    public static final String auditBuilding_operator=APP_SERVER_All+"/property/public/audit_building";//运营商审核楼栋
    public static final String buildingExchangeRate_operator=APP_SERVER_All+"/operator/property/update/adjust_building_exchange_rate";//运营商调整楼栋兑换率
    public static final String getBuildingAccountList_operator=APP_SERVER_All+"/operator/property/get_building_account_list";//运营商楼栋账号列表
    public static final String deleteBuilding_operator=APP_SERVER_All+"/operator/property/update/delete_building";//运营商删除楼栋
    public static final String updateBuilding_operator=APP_SERVER_All+"/operator/property/update/update_building_message";//运营商修改楼栋信息
    public static final String getBuildingAccountDetail_operator=APP_SERVER_All+"/operator/property/get_building_account_detail/";//运营商楼栋账号详情

    //物业积分商城
    public static final String addPointsMall_property=APP_SERVER_All+"/property/core/points_mall/add_points_mall";//新增商城
    public static final String updatePointsMallName_property=APP_SERVER_All+"/property/core/points_mall/update_points_mall_name";//修改商城名称
    public static final String updatePointsMallHeadImg_property=APP_SERVER_All+"/property/core/points_mall/update_points_mall_head_img";//修改商城头像
    public static final String updatePointsMallAddress_property=APP_SERVER_All+"/property/core/points_mall/update_points_mall_address";//修改商城地址
    public static final String updatePointsMallContact_property=APP_SERVER_All+"/property/core/points_mall/update_points_mall_contact";//修改商城联系方式
    public static final String updatePointsMallAccount_property=APP_SERVER_All+"/property/core/points_mall/update_points_mall_account";//修改商城账号
    public static final String updatePointsMallScale_property=APP_SERVER_All+"/property/core/points_mall/update_points_mall_scale";//修改商城比例

    //物业待办
    public static final String platformSettlementList_property=APP_SERVER_All+"/property/core/todo/get_todo_settlement_list";//平台结算列表
    public static final String confirmPlatformSettlement_property=APP_SERVER_All+"/property/core/todo/confirm_platform_settlement";//确认平台结算

    public static final String getInvitedUserCountList=APP_SERVER_All+"/user/invited/get_invited_user_count_list";//邀请用户统计列表
    public static final String incomeInfo_operator=APP_SERVER_All+"/operator/index/get_income_info";//积分临期
    public static final String incomeInfo_property=APP_SERVER_All+"/property/index/get_income_info";//积分临期
    public static final String noticeInfo_property=APP_SERVER_All+"/property/index/get_notice_info";//通知
    public static final String getPropertyManageList=APP_SERVER_All+"/property/public/v1/get_manage_properties";//管理物业
    public static final String getPropertyManageList1=APP_SERVER_All+"/property/public/get_manage_properties";//管理物业
    public static final String addPropertyManage=APP_SERVER_All+"/property/public/add_property_and_company";//运营商新增
    /**
     * Trailing slash: the caller appends the property segment after
     * ".../get_property_account_detail/".
     */
    public static final String getPropertyAccountDetail=APP_SERVER_All+"/operator/property/get_property_account_detail/";//运营商第一层物业明细
    public static final String getWalletTotal_property=APP_SERVER_All+"/property/account/get_account_wallet_total";//钱包总览
    /**
     * Payment details are submitted to "/property/account/add_property_info" by the property role
     * and to "/operator/property/add_property_info" by the operator. The final segment is the same
     * and only the module differs.
     */
    public static final String addPropertyInfo=APP_SERVER_All+"/property/account/add_property_info";//提交收款信息
    public static final String updatePropertyInfo_operator=APP_SERVER_All+"/operator/property/add_property_info";//运营商提交收款信息
    public static final String getPropertyInfo=APP_SERVER_All+"/property/service_info/company_info/get_company_info";//获取物业公司信息

    /*---------------------首页APP---------------------*/
    //首页管理服务提供者
    public static final String changeDefaultBuilding=APP_SERVER_All+"/property/index/change_default_building";//服务首页楼栋切换
    public static final String complaintSuggestionList_property=APP_SERVER_All+"/property/core/complaint_suggestion/get_complaint_suggestion_list";//物业投诉建议列表
    public static final String complaintSuggestionReply_property=APP_SERVER_All+"/property/core/complaint_suggestion/reply";//物业投诉建议回复
    public static final String complaintSuggestionDetail_property=APP_SERVER_All+"/property/core/complaint_suggestion/get_complaint_suggestion_detail";//物业投诉建议详情
    public static final String deleteComplaintSuggestion_property=APP_SERVER_All+"/property/core/complaint_suggestion/delete_complaint_suggestion";//删除物业投诉建议
    /**
     * The user complaint endpoints are under "/operator/core/user_complaint", although they are
     * listed among the property home-page fields.
     */
    public static final String userComplaintList=APP_SERVER_All+"/operator/core/user_complaint/get_user_complaint_list";//用户投诉列表
    public static final String deleteUserComplaint=APP_SERVER_All+"/operator/core/user_complaint/delete_user_complaint";//删除用户投诉
    public static final String merchantComplaintDetail=APP_SERVER_All+"/operator/core/user_complaint/get_merchant_complaint_detail";//商户投诉
    public static final String propertyComplaintDetail=APP_SERVER_All+"/operator/core/user_complaint/get_property_complaint_detail";//物业投诉
    public static final String addComplaintSuggestion_property=APP_SERVER_All+"/property/core/complaint_suggestion/add_complaint_suggestion";//新增物业投诉建议
    public static final String deleteComplaintReceived_property=APP_SERVER_All+"/property/core/complaint_received/delete_complaint_received";//物业接待删除
    public static final String processComplaintReceived_property=APP_SERVER_All+"/property/core/complaint_received/process_complaint_received";//物业接待处理
    public static final String complaintReceivedDetail_property=APP_SERVER_All+"/property/core/complaint_received/get_complaint_received_detail";//物业接待详情
    public static final String complaintReceivedList_property=APP_SERVER_All+"/property/core/complaint_received/get_complaint_received_list";//物业接待列表
    public static final String userExchangeList=APP_SERVER_All+"/property/core/todo/get_todo_exchange_list";//住户钱包兑换
    public static final String confirmUserExchange=APP_SERVER_All+"/property/core/todo/confirm_user_exchange";//确认用户签收积分

    //运营商投诉建议
    public static final String addComplaintSuggestion_operator=APP_SERVER_All+"/operator/core/complaint_suggestion/add_complaint_suggestion";//新增运营商投诉建议
    public static final String complaintSuggestionList_operator=APP_SERVER_All+"/operator/core/complaint_suggestion/get_complaint_suggestion_list";//运营商投诉建议列表
    public static final String complaintSuggestionDetail_operator=APP_SERVER_All+"/operator/core/complaint_suggestion/get_complaint_suggestion_detail";//运营商投诉建议详情
    public static final String complaintSuggestionReply_operator=APP_SERVER_All+"/operator/core/complaint_suggestion/process_complaint_suggestion";//运营商投诉建议处理
    public static final String deleteComplaintSuggestion_operator=APP_SERVER_All+"/operator/core/complaint_suggestion/delete_complaint_suggestion";//删除运营商投诉建议
    /**
     * The operator received-complaint endpoints from here to the end repeat the property final
     * segments under "/operator/core/complaint_received". The two roles are distinguished only by
     * the module segment.
     */
    public static final String complaintReceivedList_operator=APP_SERVER_All+"/operator/core/complaint_received/get_complaint_received_list";//运营商接待列表
    public static final String complaintReceivedDetail_operator=APP_SERVER_All+"/operator/core/complaint_received/get_complaint_received_detail";//运营商接待详情
    public static final String processComplaintReceived_operator=APP_SERVER_All+"/operator/core/complaint_received/process_complaint_received";//运营商接待处理
    public static final String deleteComplaintReceived_operator=APP_SERVER_All+"/operator/core/complaint_received/delete_complaint_received";//运营商接待删除

}
