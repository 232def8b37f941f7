/*
 * Declares the app's HTTP endpoints as a Retrofit service interface: each method describes one
 * request, and Retrofit's generated implementation turns a call into an RxJava Single that
 * performs the request on subscription and emits the response converted into ApiResponse, typed
 * with the payload class named in its parameter. A few endpoints carry absolute addresses in their
 * annotations. The rest take the whole address from the caller through @Url, so the caller
 * controls host, path and any query text embedded there. Request data travels as a prebuilt
 * RequestBody or MultipartBody, sent as given with its own content type, or as @Query and
 * @QueryMap parameters. The interface holds no state, so its methods can be called in any order.
 */
package com.privinex.integralusermanager.network;

import com.privinex.integralusermanager.bean.AddressBean;
import com.privinex.integralusermanager.bean.AddressGeoCodeBean;
import com.privinex.integralusermanager.bean.AllTypeBean;
import com.privinex.integralusermanager.bean.ApkUpdate;
import com.privinex.integralusermanager.bean.JoinBean;
import com.privinex.integralusermanager.bean.LoginBeans;
import com.privinex.integralusermanager.bean.MqttBeans;
import com.privinex.integralusermanager.bean.NoticeBean;
import com.privinex.integralusermanager.bean.StudyBean;
import com.privinex.integralusermanager.bean.TradeBean;
import com.privinex.integralusermanager.manager_agent.bean.AgentBean;
import com.privinex.integralusermanager.manager_agent.bean.CellRankBean;
import com.privinex.integralusermanager.manager_agent.bean.CellReportBean;
import com.privinex.integralusermanager.manager_agent.bean.HomeTotalBean;
import com.privinex.integralusermanager.manager_agent.bean.IndexUserTotalBean;
import com.privinex.integralusermanager.manager_agent.bean.JoinAddressBean;
import com.privinex.integralusermanager.manager_agent.bean.JoinInfoBean;
import com.privinex.integralusermanager.manager_agent.bean.ShopRankBean;
import com.privinex.integralusermanager.manager_agent.bean.ShopReportBean;
import com.privinex.integralusermanager.manager_agent.bean.ShopSettlementListBean;
import com.privinex.integralusermanager.manager_agent.bean.UserCountBean;
import com.privinex.integralusermanager.manager_agent.bean.VoucherIdBean;
import com.privinex.integralusermanager.manager_property.bean.AccountListBean;
import com.privinex.integralusermanager.manager_property.bean.ExchangeInfoBean;
import com.privinex.integralusermanager.manager_property.bean.IndexIncomeBean;
import com.privinex.integralusermanager.manager_property.bean.IndexScoreBean;
import com.privinex.integralusermanager.manager_property.bean.PaymentInfoBean;
import com.privinex.integralusermanager.manager_property.bean.PropertyInfoBean;
import com.privinex.integralusermanager.manager_property.bean.PropertyListBean;
import com.privinex.integralusermanager.manager_property.bean.ScoreRecordListBean;
import com.privinex.integralusermanager.manager_property.bean.SettlementBean;
import com.privinex.integralusermanager.manager_property.bean.SupermarketListBean;
import com.privinex.integralusermanager.manager_property.bean.WalletListBean;
import com.privinex.integralusermanager.manager_property.bean.WalletTotalBean;
import com.privinex.integralusermanager.manager_shop.bean.AioListBean;
import com.privinex.integralusermanager.manager_shop.bean.BankCodeListBean;
import com.privinex.integralusermanager.manager_shop.bean.ConsumeReportBean;
import com.privinex.integralusermanager.manager_shop.bean.FansListBean;
import com.privinex.integralusermanager.manager_shop.bean.HuiFuCmInfoBean;
import com.privinex.integralusermanager.manager_shop.bean.HuifucmImageBean;
import com.privinex.integralusermanager.manager_shop.bean.MyCodeBean;
import com.privinex.integralusermanager.manager_shop.bean.OrderReportBean;
import com.privinex.integralusermanager.manager_shop.bean.PayOrderStateBean;
import com.privinex.integralusermanager.manager_shop.bean.PaymentListBean;
import com.privinex.integralusermanager.manager_shop.bean.PaymentTotalBean;
import com.privinex.integralusermanager.manager_shop.bean.RabateBean;
import com.privinex.integralusermanager.manager_shop.bean.RankBean;
import com.privinex.integralusermanager.manager_shop.bean.RechargeActivitiesBean;
import com.privinex.integralusermanager.manager_shop.bean.RechargeListBean;
import com.privinex.integralusermanager.manager_shop.bean.RechargeReportBean;
import com.privinex.integralusermanager.manager_shop.bean.RechargeTotalBean;
import com.privinex.integralusermanager.manager_shop.bean.ScaleBean;
import com.privinex.integralusermanager.manager_shop.bean.ScanUserBean;
import com.privinex.integralusermanager.manager_shop.bean.SendCodeBean;
import com.privinex.integralusermanager.manager_shop.bean.SettlementApplyBean;
import com.privinex.integralusermanager.manager_shop.bean.ShareShopListBean;
import com.privinex.integralusermanager.manager_shop.bean.ShopAccountInfoBean;
import com.privinex.integralusermanager.manager_shop.bean.ShopAccountListBean;
import com.privinex.integralusermanager.manager_shop.bean.ShopBean;
import com.privinex.integralusermanager.manager_shop.bean.ShopHomeTotalBean;
import com.privinex.integralusermanager.manager_user.bean.CalculateServiceFeeBean;
import com.privinex.integralusermanager.manager_user.bean.CellListBean;
import com.privinex.integralusermanager.manager_user.bean.CouponListBean;
import com.privinex.integralusermanager.manager_user.bean.CouponTotalBean;
import com.privinex.integralusermanager.manager_user.bean.CouponsBeanInfo;
import com.privinex.integralusermanager.manager_user.bean.EvaluateBean;
import com.privinex.integralusermanager.manager_user.bean.ExchangeRecordListBean;
import com.privinex.integralusermanager.manager_user.bean.MonthListBean;
import com.privinex.integralusermanager.manager_user.bean.PartnerBean;
import com.privinex.integralusermanager.manager_user.bean.PayBean;
import com.privinex.integralusermanager.manager_user.bean.PayRealBean;
import com.privinex.integralusermanager.manager_user.bean.ScoreListBean;
import com.privinex.integralusermanager.manager_user.bean.ShareUserListBean;
import com.privinex.integralusermanager.manager_user.bean.ShopListBean;
import com.privinex.integralusermanager.manager_user.bean.ShopOutUserListBean;
import com.privinex.integralusermanager.manager_user.bean.UserBean;
import com.privinex.integralusermanager.manager_user.bean.VoucherListBean;

import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Retrofit reads these annotations through reflection when it creates the implementation, so each
 * method needs exactly one HTTP-method annotation and a fully parameterized return type. Each
 * subscription to a returned Single issues a fresh request. With the RxJava 2 adapter, a non-2xx
 * status reaches the subscriber as an HttpException rather than as a success.
 */
public interface EwpApi {

    String SERVER_URL="https://www.baidu.com";

    /**
     * The full address sits in the annotation, so no base URL path is involved for this call. The
     * RequestBody goes out unchanged with its own media type, so the caller decides whether it is
     * JSON or form data. A null body makes the request fail with IllegalArgumentException.
     */
    @POST("https://app.platform.example/platform/forget")
    Single<ApiResponse> forget(@Body RequestBody bodys);

    //微信登录
    @POST("https://app.platform.example/platform/login/authorize/wx_login_authorize")
    Single<ApiResponse<LoginBeans>> wxLogin(@Body RequestBody bodys);
    @POST("https://app.platform.example/platform/login/logout")
    Single<ApiResponse> loginOut();



    /**
     * The endpoint comes entirely from the url argument, so one method can serve more than one
     * login address while always decoding LoginBeans. A relative url is resolved against the
     * configured base URL. A null url fails the request.
     */
    @POST
    Single<ApiResponse<LoginBeans>> login(@Url String url, @Body RequestBody bodys);


    @POST("https://app.platform.example/platform/register")
    Single<ApiResponse> register(@Body RequestBody bodys);

    @POST
    Single<ApiResponse> vailPhone(@Url String url, @Body RequestBody bodys);

    //投诉与建议  列表
    @GET("https://app.platform.example/platform/operator/core/user_complaint/get_user_complaint_list")
    Single<ApiResponse> userComplaintList(@Body RequestBody bodys);

    @GET("https://app.platform.example/platform/operator/core/user_complaint/get_property_complaint_detail")
    Single<ApiResponse> propertyComplaintDetail(@Body RequestBody bodys);
    @GET("https://app.platform.example/platform/operator/core/user_complaint/get_merchant_complaint_detail")
    Single<ApiResponse> merchantComplaintDetail(@Body RequestBody bodys);

    //删除
    @POST("https://app.platform.example/platform/operator/core/user_complaint/delete_user_complaint")
    Single<ApiResponse> deleteUserComplaint(@Body RequestBody bodys);

    /**
     * Like forget and register, this POST has a fixed absolute address and leaves the payload
     * untyped. Any value it returns has to be read from the envelope itself.
     */
    @POST("https://app.platform.example/platform/register/queryRefereeId")
    Single<ApiResponse> queryRefereeId(@Body RequestBody bodys);


    @GET
    Single<ApiResponse<Boolean>> spCheck(@Url String urls);
    @GET
    Single<ApiResponse<Boolean>> agFranchiseInfo(@Url String url);
    @GET
    Single<ApiResponse<JoinBean>> announcementInfo(@Url String url);

    /**
     * The payload is a JSON array decoded into a List of JoinAddressBean. The element type comes
     * from the generic return signature, which is why it has to stay written out in full.
     */
    @GET
    Single<ApiResponse<List<JoinAddressBean>>> franchiseAreaList(@Url String url);


    /**
     * The query is built from the argument: Retrofit URL-encodes the value and appends it as the
     * address parameter. A null value drops the parameter entirely rather than sending it empty.
     */
    @GET("https://app.platform.example/platform/common/tdt/geocode")
    Single<ApiResponse<AddressGeoCodeBean>> geocode(@Query("address") String address);

    /*******************Upload*Interface************************/
    @POST
    Single<ApiResponse<String>> fileUpload(@Url String url, @Body MultipartBody bodys);

    /*************************MQTT***************************/
    @GET
    Single<ApiResponse<MqttBeans>> getMqttConfig(@Url String url);

    /*************************登记中心*****************************/
    @POST
    Single<ApiResponse<AddressBean>> addressCheck(@Url String url);

    @GET
    Single<ApiResponse<List<AddressBean>>> selectCityCode(@Url String url);

    @POST
    Single<ApiResponse> updateAddress(@Url String url, @Body RequestBody bodys);

    /**
     * This POST has no body but still returns a list, and Retrofit sends an empty body. Any
     * selection criteria must therefore be in the url string. getCategoryList returns the same
     * List of TradeBean by GET with a query map instead.
     */
    @POST
    Single<ApiResponse<List<TradeBean>>> tradeList(@Url String url);

    @POST
    Single<ApiResponse<Boolean>> isMaster(@Url String url);

    /*************************首页*****************************/
    @GET
    Single<ApiResponse<NoticeBean.RowsBean>> noticeInfo_get(@Url String url);

    /**
     * Takes the same url parameter and decodes the same payload type as noticeInfo_get, differing
     * only in the HTTP verb. Java cannot overload methods whose parameter lists match, so the GET
     * and POST forms need different names.
     */
    @POST
    Single<ApiResponse<NoticeBean.RowsBean>> noticeInfo(@Url String url);

    /**
     * POST counterpart of indexGetOtherInfo_merchant, which issues a GET for the same
     * IndexScoreBean payload. The url alone does not pick the verb, so the caller must choose the
     * method whose verb the endpoint accepts.
     */
    @POST
    Single<ApiResponse<IndexScoreBean>> indexGetOtherInfo(@Url String url);

    @POST
    Single<ApiResponse<IndexIncomeBean>> incomeInfo(@Url String url);

    /**
     * GET for the UserBean payload. accountInfo_merchant requests the same type by POST with an
     * empty body, so switching between the two changes only the verb.
     */
    @GET
    Single<ApiResponse<UserBean>> accountInfo(@Url String url);

    @POST
    Single<ApiResponse> updateUserName(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse> updateLoginHeadImg(@Url String url, @Body MultipartBody bodys);

    @POST
    Single<ApiResponse> updateLoginSet(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<String>> queryCode(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<ScanUserBean>> transferQueryUserInfo(@Url String url, @Body RequestBody bodys);

    /**
     * PayBean is also the payload of confrimRechargeScore, buyVoucher, continueRecharge and
     * periodExtension, so one result handler for PayBean can serve all five calls.
     */
    @POST
    Single<ApiResponse<PayBean>> paymentPayOrder(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<SupermarketListBean.RowsBean>> supermarketInitInfo(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse> confrimTransfer(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<ShopListBean>> getMerchantList(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<VoucherListBean>> getVoucherList(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<SupermarketListBean>> getPointsMalllist(@Url String url, @Body RequestBody bodys);

    /**
     * Decodes ShopListBean, the same type as getMerchantList and merchantShopList. The url and
     * body decide which shops fill it.
     */
    @POST
    Single<ApiResponse<ShopListBean>> collectionList(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<CouponListBean>> loadCouponLists(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<VoucherListBean>> loadVoucherLists(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<ScoreListBean>> loadScoreLists(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<List<MonthListBean.RowsBean>>> exchangeMonthList(@Url String url, @Body RequestBody bodys);

    /**
     * Overloaded by the next method. This form POSTs an empty body, the other sends a caller-built
     * body, and both decode MyCodeBean. Java chooses by argument count, so passing null as the
     * body to the two-argument form does not fall back to this one; it fails the request instead.
     */
    @POST
    Single<ApiResponse<MyCodeBean>> transferCode(@Url String url);

    @POST
    Single<ApiResponse<MyCodeBean>> transferCode(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<NoticeBean>> messageList(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse> scanConfirm(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse> updateLicenceImg(@Url String url, @Body MultipartBody bodys);

    @POST
    Single<ApiResponse<Boolean>> improveShop(@Url String url);

    @POST
    Single<ApiResponse> updatePropertyBizImg(@Url String url, @Body MultipartBody bodys);

    @POST
    Single<ApiResponse> updatePropertyInfo(@Url String url, @Body RequestBody bodys);

    @GET
    Single<ApiResponse<Boolean>> propertyInfoIsImprove(@Url String url);

    @POST
    Single<ApiResponse<Boolean>> hasCommunity(@Url String url);

    @POST
    Single<ApiResponse<Boolean>> applySettlementOpen(@Url String url);

    @POST
    Single<ApiResponse> applyRefund(@Url String url, @Body RequestBody bodys);

    @GET
    Single<ApiResponse<IndexIncomeBean>> indexIncomeInfo(@Url String url);

    @GET
    Single<ApiResponse<IndexUserTotalBean>> operatorUserInfo(@Url String url);

    /*************************社区报表*****************************/
    @POST
    Single<ApiResponse<HomeTotalBean>> operatorDashboard(@Url String url, @Body RequestBody bodys);

    /**
     * The operator report calls from here on take a caller-built body and reuse a few result
     * types. UserCountBean, for example, is filled by operatorUserCount, operatorPoints,
     * operatorShopCount, operatorCommunityTotal and merchantPoints, depending on the url passed.
     */
    @POST
    Single<ApiResponse<UserCountBean>> operatorUserCount(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<UserCountBean>> operatorPoints(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<ShopReportBean>> operatorPointsDay(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<ShopReportBean>> operatorPointsGroup(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<UserCountBean>> operatorShopCount(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<ShopReportBean>> operatorShopOrder(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<ShopReportBean>> operatorShopPoints(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<List<ShopRankBean>>> operatorShopRank(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<List<CellRankBean>>> operatorCommunityRank(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<UserCountBean>> operatorCommunityTotal(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<CellReportBean>> operatorCommunityReport(@Url String url, @Body RequestBody bodys);

    /*************************收银报表*****************************/
    @POST
    Single<ApiResponse<UserCountBean>> merchantPoints(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<ShopReportBean>> merchantPointsDay(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<CouponListBean>> merchantCouponList(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<ConsumeReportBean>> merchantConsume(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<ConsumeReportBean>> merchantConsumeRang(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<OrderReportBean>> merchantOrder(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<OrderReportBean>> merchantOrderRang(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<RechargeReportBean>> merchantRecharge(@Url String url, @Body RequestBody bodys);

    /**
     * merchantRecharge decodes one RechargeReportBean, but this variant expects a JSON array of
     * them. A response shaped the other way fails conversion and reaches the subscriber as an
     * error.
     */
    @POST
    Single<ApiResponse<List<RechargeReportBean>>> merchantRechargeRang(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<VoucherListBean>> merchantVoucherList(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<ShopHomeTotalBean>> merchantDashboard(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<List<RankBean>>> merchantRank(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<AioListBean>> deviceRecordList(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse> deleteDeviceRecord(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse> addDeviceRecord(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<AioListBean.RowsBean>> deviceRecordDetail(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<PaymentListBean>> onlinePaymentList(@Url String url, @Body RequestBody bodys);

    /**
     * Each map entry becomes one query parameter appended to the url, in the map's iteration
     * order, and names and values are URL-encoded. For example, a map holding key "page" with
     * value "2" adds page=2. A null map, key or value is rejected with IllegalArgumentException,
     * and an empty map adds nothing.
     */
    @GET
    Single<ApiResponse<PaymentTotalBean>> onlinePaymentSummary(@Url String url, @QueryMap Map<String, String> param);

    /**
     * With neither body nor query map, the record to fetch has to be identified inside the url
     * itself.
     */
    @GET
    Single<ApiResponse<PaymentListBean.RowsBean>> onlinePaymentDetail(@Url String url);

    @POST
    Single<ApiResponse<PaymentListBean>> storePaymentList(@Url String url, @Body RequestBody bodys);

    /**
     * Overloaded by the storePaymentDetail form that adds orderNum as a query parameter. This form
     * relies on the url alone.
     */
    @GET
    Single<ApiResponse<PaymentListBean.RowsBean>> storePaymentDetail(@Url String url);

    @POST
    Single<ApiResponse> confirmStorePayment(@Url String url, @Body RequestBody bodys);

    /**
     * Written with the fully qualified manager_user PaymentListBean because the imported
     * PaymentListBean is the manager_shop class. The two are distinct types, so this response is
     * not interchangeable with those of onlinePaymentList or storePaymentList.
     */
    @POST
    Single<ApiResponse<com.privinex.integralusermanager.manager_user.bean.PaymentListBean>> getRefundList(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<com.privinex.integralusermanager.manager_user.bean.PaymentListBean>> getConfirmedList(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<PaymentListBean>> getPaymentOrderList(@Url String url, @Body RequestBody bodys);

    @GET
    Single<ApiResponse<PaymentListBean.RowsBean>> getPaymentOrderDetail(@Url String url);

    @POST
    Single<ApiResponse> storeManagerAdd(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<AccountListBean>> storeManagerList(@Url String url, @Body RequestBody bodys);

    /**
     * A single ShopListBean.RowsBean is also the payload of receiveShopInfo, merchantShopDetail
     * and getManageShopDetail. Only merchantShopDetail fetches it by GET, with no body.
     */
    @POST
    Single<ApiResponse<ShopListBean.RowsBean>> getMerchantDetail(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse> storeManagerSet(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<AccountListBean.RowsBean>> storeManagerDetail(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse> addPointsMall(@Url String url, @Body MultipartBody bodys);

    @POST
    Single<ApiResponse> updatePointsMall(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse> updatePointsMallHeadImg(@Url String url, @Body MultipartBody bodys);

    @POST
    Single<ApiResponse<ShopListBean.RowsBean>> receiveShopInfo(@Url String url, @Body RequestBody bodys);

    @GET
    Single<ApiResponse<ShopListBean.RowsBean>> merchantShopDetail(@Url String url);

    @POST
    Single<ApiResponse> updateMerchantShop(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse> merchantUserSet(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse> updateMerchantHeadImg(@Url String url, @Body MultipartBody bodys);

    @POST
    Single<ApiResponse> updateMerchantAccountInfo(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse> updateMerchantShopImage(@Url String url, @Body MultipartBody bodys);

    @POST
    Single<ApiResponse<ShopAccountListBean>> getMerchantUserList(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse> addMerchantShop(@Url String url, @Body MultipartBody bodys);

    @POST
    Single<ApiResponse> addMerchantUserShop(@Url String url, @Body MultipartBody bodys);

    @POST
    Single<ApiResponse<ScaleBean>> wxCode_merchant(@Url String url);

    @POST
    Single<ApiResponse<String>> confirmAdvanceVoucher(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse> receiveConfirm(@Url String url, @Body MultipartBody bodys);

    @GET
    Single<ApiResponse<ShopAccountInfoBean>> getMerchantUser(@Url String url);

    @GET
    Single<ApiResponse<AccountListBean.RowsBean>> getMerchantUserDetail(@Url String url);

    @GET
    Single<ApiResponse<NoticeBean.RowsBean>> noticeInfo_merchant(@Url String url);

    /**
     * The count arrives as a boxed Integer inside the envelope, so unboxing it directly throws
     * NullPointerException when no value is present.
     */
    @POST
    Single<ApiResponse<Integer>> tipsTotal(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse> follow(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse> changeMasterShop(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse> changeFranchiseArea(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse> changeReference(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse> isDefaultCell(@Url String url, @Body RequestBody bodys);

    @GET
    Single<ApiResponse<List<TradeBean>>> getCategoryList(@Url String url, @QueryMap Map<String, String> param);

    @POST
    Single<ApiResponse<ShopListBean.RowsBean>> getManageShopDetail(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse> enableShopStatus(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse> onlinePaymentRefund(@Url String url, @Body RequestBody bodys);

    @GET
    Single<ApiResponse<PaymentListBean.RowsBean>> getVouchersDetail(@Url String url, @QueryMap Map<String, String> param);

    /**
     * orderNum is URL-encoded and appended to whatever query the url already holds. A null
     * orderNum drops the parameter, leaving a request equivalent to the url-only overload.
     */
    @GET
    Single<ApiResponse<PaymentListBean.RowsBean>> storePaymentDetail(@Url String url, @Query("orderNum") String orderNum);

    /*************************room*****************************/
    @POST
    Single<ApiResponse<ScoreRecordListBean>> platformSettlementList(@Url String url, @Body RequestBody bodys);

    /**
     * GET variant of platformSettlementList that takes its filters as query parameters instead of
     * a body. Both decode ScoreRecordListBean, the same type returned by expenditureRecord,
     * incomeRecord, getPropertyServiceList, pointsMallScoreRecord and userExchangeList.
     */
    @GET
    Single<ApiResponse<ScoreRecordListBean>> platformSettlementList_merchant(@Url String url,@QueryMap Map<String, String> param);

    @POST
    Single<ApiResponse> evaluateOrder(@Url String url,@Body MultipartBody bodys);

    @GET
    Single<ApiResponse<EvaluateBean>> evaluateOrderDetail(@Url String url,@QueryMap Map<String, String> param);


    @POST
    Single<ApiResponse<CouponListBean>> couponList(@Url String url,@Body RequestBody bodys);

    @POST
    Single<ApiResponse<List<VoucherListBean.RowsBean>>> voucherPoolList(@Url String url,@Body RequestBody bodys);

    /**
     * A GET carries no body here, so the values that identify what to delete go in the query map.
     */
    @GET
    Single<ApiResponse> deleteBuilding(@Url String url,@QueryMap Map<String, String> param);

    /**
     * Overloaded by the cancelApply form taking a RequestBody, which POSTs instead. Java picks the
     * version from the static type of the second argument, Map or RequestBody, so the verb of each
     * call is fixed at compile time.
     */
    @GET
    Single<ApiResponse> cancelApply(@Url String url,@QueryMap Map<String, String> param);


    @POST
    Single<ApiResponse> addBuilding(@Url String url, @Body MultipartBody bodys);

    @POST
    Single<ApiResponse> addUserResidence(@Url String url,@Body RequestBody bodys);

    @POST
    Single<ApiResponse<VoucherListBean>> voucherList(@Url String url,@Body RequestBody bodys);


    @POST
    Single<ApiResponse<UserBean>> accountInfo_merchant(@Url String url);

    @GET
    Single<ApiResponse<IndexScoreBean>> indexGetOtherInfo_merchant(@Url String url);

    @POST
    Single<ApiResponse<CellListBean>> userPropertyCommunityList(@Url String url,@Body RequestBody bodys);

    @POST
    Single<ApiResponse<CellListBean>> userResidenceList(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<CellListBean.RowsBean>> userResidenceDetail(@Url String url,@Body RequestBody bodys);

    @GET
    Single<ApiResponse<CouponListBean.RowsBean>> getCouponCode(@Url String url, @QueryMap Map<String, String> param);

    @GET
    Single<ApiResponse<VoucherListBean.RowsBean>> getVoucherCode(@Url String url, @QueryMap Map<String, String> param);

    @GET
    Single<ApiResponse<ScaleBean>> getCouponScale(@Url String url);

    @POST
    Single<ApiResponse<CouponListBean.RowsBean>> couponDetail(@Url String url,@Body RequestBody bodys);

    @POST
    Single<ApiResponse<VoucherListBean.RowsBean>> voucherDetail(@Url String url,@Body RequestBody bodys);


    @GET
    Single<ApiResponse<JoinInfoBean>> getFranchiseAreaCount(@Url String url);

    @GET
    Single<ApiResponse<ExchangeInfoBean>> getExchangeOrderDetail(@Url String url);

    @GET
    Single<ApiResponse<PaymentInfoBean>> getOrderDetail(@Url String url);

    /**
     * Overload of the url-only getOrderDetail that adds a query map. With an empty map it sends
     * the same request as the url-only form.
     */
    @GET
    Single<ApiResponse<PaymentInfoBean>> getOrderDetail(@Url String url, @QueryMap Map<String, String> param);

    @POST
    Single<ApiResponse<VoucherIdBean>> getVoucheIds(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<PayOrderStateBean>> getOrderStatus(@Url String url);

    @GET
    Single<ApiResponse<PaymentListBean>> getIndexIncomeList(@Url String url, @QueryMap Map<String, String> param);

    @GET
    Single<ApiResponse<ExchangeRecordListBean.RowsBean>> getExchangeDetail(@Url String url);

    @GET
    Single<ApiResponse<CouponTotalBean>> getVoucherCount(@Url String url);

    @POST
    Single<ApiResponse<WalletListBean>> getWalletList(@Url String url, @Body RequestBody bodys);

    @GET
    Single<ApiResponse<WalletTotalBean>> getWalletTotal(@Url String url);

    @POST
    Single<ApiResponse<Integer>> getPayStatus(@Url String url, @Body RequestBody bodys);

    @GET
    Single<ApiResponse<Boolean>> checkPropertyAccount(@Url String url);

    @POST
    Single<ApiResponse<RechargeListBean>> rechargeOrderList(@Url String url, @Body RequestBody bodys);

    @GET
    Single<ApiResponse<RechargeListBean.RowsBean>> rechargeOrderDetail(@Url String url, @QueryMap Map<String, String> param);

    @GET
    Single<ApiResponse<RechargeTotalBean>> rechargeOrderSummary(@Url String url, @QueryMap Map<String, String> param);

    @POST
    Single<ApiResponse<List<CouponListBean.RowsBean>>> couponPoolList(@Url String url,@Body RequestBody bodys);

    @POST
    Single<ApiResponse<RechargeActivitiesBean>> rechargeActivityList(@Url String url,@Body RequestBody bodys);

    @POST
    Single<ApiResponse<PartnerBean>> getSignPartner(@Url String url);

    @POST
    Single<ApiResponse<Boolean>> pointUseful(@Url String url);

    @POST
    Single<ApiResponse<ScanUserBean>> queryUserInfo(@Url String url,@Body RequestBody bodys);

    @GET
    Single<ApiResponse<List<JoinAddressBean>>> getCityJoinedArea(@Url String url);

    @GET
    Single<ApiResponse<AgentBean>> getFranchiseInfo(@Url String url);

    @POST
    Single<ApiResponse<List<JoinAddressBean>>> getAreaConfigFee(@Url String url,@Body RequestBody bodys);

    @POST
    Single<ApiResponse> addFranchiseArea(@Url String url,@Body RequestBody bodys);

    @POST
    Single<ApiResponse> cancelCollection(@Url String url,@Body RequestBody bodys);

    @POST
    Single<ApiResponse> deleteVouchers(@Url String url,@Body RequestBody bodys);

    /**
     * receiveCouponInfo and confirmCoupon both decode CouponsBeanInfo, while receiveCoupon and
     * pushCoupon return only the envelope.
     */
    @POST
    Single<ApiResponse<CouponsBeanInfo>> receiveCouponInfo(@Url String url,@Body RequestBody bodys);

    @POST
    Single<ApiResponse> receiveCoupon(@Url String url,@Body RequestBody bodys);

    @POST
    Single<ApiResponse<ScanUserBean>> queryCouponUserInfo(@Url String url,@Body RequestBody bodys);

    @POST
    Single<ApiResponse> pushCoupon(@Url String url,@Body RequestBody bodys);

    @POST
    Single<ApiResponse<String>> getVailSign(@Url String url);

    @POST
    Single<ApiResponse> signInPartner(@Url String url);

    @POST
    Single<ApiResponse<ScoreRecordListBean>> expenditureRecord(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<ScoreRecordListBean>> incomeRecord(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<RabateBean>> huifuPublicInit(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<List<AddressBean>>> huifuProvince(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<List<AllTypeBean>>> huifuTrade(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<HuifucmImageBean>> imageUpdate(@Url String url, @Body MultipartBody bodys);

    //确认充值积分
    @POST
    Single<ApiResponse<PayBean>> confrimRechargeScore(@Url String url, @Body RequestBody bodys);

    /**
     * Overloaded just below by a form that also sends a body. Both decode HuiFuCmInfoBean, and
     * this one POSTs an empty body.
     */
    @POST
    Single<ApiResponse<HuiFuCmInfoBean>> huifuCminfo(@Url String url);

    @POST
    Single<ApiResponse<HuiFuCmInfoBean>> huifuCminfo(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<SendCodeBean>> huifuSendCode(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<String>> huifuUpdateIdVailCode(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<String>> huifuQueryPhone(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<String>> huifuSaveID(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<RabateBean.InfoBean>> huifuGetResult(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<RabateBean.InfoBean>> huifuReloadRealName(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<RabateBean.InfoBean>> huifuUseContract(@Url String url);

    @POST
    Single<ApiResponse<BankCodeListBean>> huifuBankCode(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<CouponsBeanInfo>> confirmCoupon(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<SupermarketListBean>> pointsMallList(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<PayRealBean>> getRealName(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<ShopListBean>> merchantShopList(@Url String url,@Body RequestBody bodys);

    @POST
    Single<ApiResponse<ShopSettlementListBean>> todoMerSettlementList(@Url String url,@Body RequestBody bodys);

    @POST
    Single<ApiResponse<SupermarketListBean.RowsBean>> residenceInfo_user(@Url String url);

    @POST
    Single<ApiResponse<PropertyInfoBean>> getPropertyInfo(@Url String url,@Body RequestBody bodys);

    @POST
    Single<ApiResponse<PropertyListBean>> getPropertyManageList(@Url String url,@Body RequestBody bodys);

    @POST
    Single<ApiResponse<ScoreRecordListBean>> getPropertyServiceList(@Url String url,@Body RequestBody bodys);

    @POST
    Single<ApiResponse> propertyServiceConfirm(@Url String url,@Body RequestBody bodys);

    @POST
    Single<ApiResponse> addPropertyManage(@Url String url,@Body MultipartBody bodys);

    //有积分 转增
    @POST
    Single<ApiResponse<Boolean>> spGivenCoin(@Url String url, @Body RequestBody bodys);
    //用户交易明细
    @POST
    Single<ApiResponse<ScoreRecordListBean>> userExchangeList(@Url String url, @Body RequestBody bodys);
    //用户-获取会员支付订单金额
    @POST
    Single<ApiResponse<Integer>> paymentGetServiceFee(@Url String url);

    //用户-计算订单需要支付的积分信息
    @POST
    Single<ApiResponse<CalculateServiceFeeBean>> paymentCalculateServiceFee(@Url String url, @Body RequestBody bodys);


    //学习中心列表
    @POST
    Single<ApiResponse<StudyBean>> studyList(@Url String url, @Body RequestBody bodys);

    //学习中心 设置已读
    @POST
    Single<ApiResponse> studyChangeRead(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<String>> huifuIndvSubmit(@Url String url, @Body MultipartBody bodys);

    @POST
    Single<ApiResponse<String>> huifuIndvSubmit(@Url String url, @Body RequestBody bodys);

    @GET
    Single<ApiResponse<ApkUpdate>> appVLast(@Url String url);

    /**购买优惠券**/
    @POST
    Single<ApiResponse<PayBean>> buyVoucher(@Url String url, @Body RequestBody bodys);

    /**通过id获取购买成功的优惠券明细**/
    @POST
    Single<ApiResponse<VoucherListBean.RowsBean>> buyVoucherDetail(@Url String url, @Body RequestBody bodys);

    //删除线下
    @POST
    Single<ApiResponse> deleteOfflineOrder(@Url String url );
    //推荐用户列表
    @POST
    Single<ApiResponse<ShareUserListBean>> getInvitedUserCountList(@Url String url, @Body RequestBody bodys);
    //推荐商家列表
    @POST
    Single<ApiResponse<ShareShopListBean>> getInvitedMerchantCountList(@Url String url, @Body RequestBody bodys);
    //打赏积分记录
    @POST
    Single<ApiResponse<ShopOutUserListBean>> getGivePoints(@Url String url, @Body RequestBody bodys);

    //获取第二代理人列表
    public  @POST Single<ApiResponse<AccountListBean>> proxySecondList(@Url String url, @Body RequestBody bodys);
    //第二代理人详情
    @GET
    Single<ApiResponse<AccountListBean.RowsBean>> proxySecondDetail(@Url String url);

    /**
     * Returns a single JoinAddressBean, whereas franchiseAreaList, getCityJoinedArea and
     * getAreaConfigFee return lists of the same type.
     */
    @GET Single<ApiResponse<JoinAddressBean>> getMainArea(@Url String url);

    @GET Single<ApiResponse<List<CellListBean.RowsBean>>> accountCommunityList(@Url String url);

    //获取物业账号详情
    @GET Single<ApiResponse<PropertyListBean.RowsBean>> getPropertyAccountDetail(@Url String url,@QueryMap Map<String, String> param);
    //获取月度账单列表
    @GET Single<ApiResponse<MonthListBean>> accountRecordList(@Url String url, @QueryMap Map<String, String> param);

    //住户 兑换通证列表
    @POST Single<ApiResponse<ExchangeRecordListBean>> redemptionRecordDetailList(@Url String url, @Body RequestBody bodys);

    /**
     * Written with the fully qualified manager_property CellListBean because the imported
     * CellListBean is the manager_user class. The two are distinct types, and swapping them would
     * decode this response into the wrong class.
     */
    @POST Single<ApiResponse<List<com.privinex.integralusermanager.manager_property.bean.CellListBean.RowsBean>>> getIndexBuildingList(@Url String url);

    @POST
    Single<ApiResponse> addBuildingAccount(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse> addComplaintSuggestion(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse> addProxySecond(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse> adjustExchangeRate(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse> autoSettleConfig(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse> bindPartner(@Url String url, @Body RequestBody bodys);

    @GET
    Single<ApiResponse<AccountListBean.RowsBean>> buildingAccountDetail(@Url String url);

    @POST
    Single<ApiResponse<com.privinex.integralusermanager.manager_property.bean.CellListBean>> buildingAccountInfo(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<AccountListBean>> buildingAccountList(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse> buildingAccountSet(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<com.privinex.integralusermanager.manager_property.bean.CellListBean.RowsBean>> buildingEcho(@Url String url, @Body RequestBody bodys);

    /**
     * POST overload of the GET cancelApply that takes a query map. Here the request data travels
     * in the body, so the same name can reach two differently shaped endpoints.
     */
    @POST
    Single<ApiResponse> cancelApply(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse> changeDefaultBuilding(@Url String url, @Body RequestBody bodys);

    @GET
    Single<ApiResponse> complaintReceivedDetail(@Url String url, @Body RequestBody bodys);

    @GET
    Single<ApiResponse> complaintReceivedList(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse> complaintSuggestionDetail(@Url String url, @Body RequestBody bodys);

    @GET
    Single<ApiResponse> complaintSuggestionList(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse> complaintSuggestionReply(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse> confirmActive(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse> confirmImproveShop(@Url String url, @Body MultipartBody bodys);

    @POST
    Single<ApiResponse> confirmPlatformSettlement(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse> confirmUserExchange(@Url String url, @Body RequestBody bodys);

    /**
     * Has the same parameters as getConfirmedList but decodes into the imported manager_shop
     * PaymentListBean rather than the manager_user one, so the two results cannot be passed where
     * the other is expected.
     */
    @POST
    Single<ApiResponse<PaymentListBean>> confirmedList(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<PayBean>> continueRecharge(@Url String url);

    @POST
    Single<ApiResponse> deleteComplaintReceived(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse> deleteComplaintSuggestion(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse> exchangePropertyFee(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<FansListBean>> fansList(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<com.privinex.integralusermanager.manager_property.bean.CellListBean>> findBuildingList(@Url String url, @Body RequestBody bodys);

    @GET
    Single<ApiResponse<SettlementBean>> getAutoSettleConfig(@Url String url);

    @POST
    Single<ApiResponse<com.privinex.integralusermanager.manager_property.bean.CellListBean.RowsBean>> getBuildingDetail(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<com.privinex.integralusermanager.manager_property.bean.CellListBean>> getBuildingList(@Url String url, @Body RequestBody bodys);

    @GET
    Single<ApiResponse<CouponListBean>> getCouponList(@Url String url, @QueryMap Map<String, String> param);

    @POST
    Single<ApiResponse<List<MonthListBean.RowsBean>>> getExchangeRecordList(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<List<AccountListBean.RowsBean>>> getNotManagedAccountList(@Url String url, @Body RequestBody bodys);

    @GET
    Single<ApiResponse<ShopBean>> getShopInfo(@Url String url);

    @GET
    Single<ApiResponse<List<ShopBean>>> getShopList(@Url String url);

    @POST
    Single<ApiResponse<SettlementApplyBean>> isSettlementApply(@Url String url);

    @POST
    Single<ApiResponse<ExchangeInfoBean>> operatorOrderDetail(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<PayBean>> periodExtension(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse<ScoreRecordListBean>> pointsMallScoreRecord(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse> processComplaintReceived(@Url String url, @Body RequestBody bodys);

    /**
     * proxySecondList POSTs a body and decodes AccountListBean. This GET instead sends its filters
     * as query parameters and leaves the payload untyped.
     */
    @GET
    Single<ApiResponse> proxySecondListByPermission(@Url String url, @QueryMap Map<String, String> param);

    @POST
    Single<ApiResponse> publishCoupon(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse> publishVouchers(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse> receivePayment(@Url String url, @Body RequestBody bodys);

    /**
     * Overloaded by the next method, which adds a caller-built body. This form POSTs an empty one,
     * and both decode a String payload.
     */
    @POST
    Single<ApiResponse<String>> sendCode(@Url String url);

    @POST
    Single<ApiResponse<String>> sendCode(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse> setProxySecond(@Url String url, @Body RequestBody bodys);

    /**
     * Decodes the manager_property CellListBean, like findBuildingList, getBuildingList and
     * buildingAccountInfo, and not the imported manager_user class used by userResidenceList.
     */
    @POST
    Single<ApiResponse<com.privinex.integralusermanager.manager_property.bean.CellListBean>> todoList(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse> updateBuildingAccount(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse> updateForAudit(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse> updateForAuditHeadImg(@Url String url, @Body MultipartBody bodys);

    @POST
    Single<ApiResponse> updateFranchiseInfo(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse> updatePropertyStatus(@Url String url, @Body RequestBody bodys);

    @POST
    Single<ApiResponse> vailVoucher(@Url String url, @Body RequestBody bodys);

    /**
     * voucherPoolId is the only input and travels as a URL-encoded query parameter. A null id
     * drops the parameter, so the request goes out without it.
     */
    @GET
    Single<ApiResponse> voucherApplyRefund(@Url String url, @Query("voucherPoolId") String voucherPoolId);
}
