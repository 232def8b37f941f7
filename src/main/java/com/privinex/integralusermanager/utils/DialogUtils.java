/*
 * Opens and closes the app's dialogs through pairs of static helpers, one pair for each dialog
 * class. Each dialog class keeps its current instance in its own public static field. A show
 * helper first runs the matching close helper. It then builds a new instance from the caller's
 * arguments, stores it in that field, registers the caller's callback where there is one, and
 * calls loadDialog. A close helper calls removeDialog on whatever the field holds, then sets the
 * field to null, and does nothing when it is already null. Each pair touches only its own class's
 * field, so opening one kind of dialog leaves other kinds as they are.
 */
package com.privinex.integralusermanager.utils;

import android.app.Activity;
import android.content.Context;

import com.privinex.integralusermanager.bean.AddressBean;
import com.privinex.integralusermanager.bean.AllTypeBean;
import com.privinex.integralusermanager.dialog.AgentjoinaAreaExpireTipsDialog;
import com.privinex.integralusermanager.dialog.AgentjoinaAreaTipsDialog;
import com.privinex.integralusermanager.dialog.AppUpdateTipsDialog;
import com.privinex.integralusermanager.dialog.CallPhoneDialog;
import com.privinex.integralusermanager.dialog.CellAccountTipsDialog;
import com.privinex.integralusermanager.dialog.CollectionTipsDialog;
import com.privinex.integralusermanager.dialog.EditNickNameDialog;
import com.privinex.integralusermanager.dialog.HuifuCodeDialog;
import com.privinex.integralusermanager.dialog.HuifuInitDialog;
import com.privinex.integralusermanager.dialog.HuifuOpenProcessDialog;
import com.privinex.integralusermanager.dialog.LoginTipsDialog;
import com.privinex.integralusermanager.dialog.PayCodeDialog;
import com.privinex.integralusermanager.dialog.PayTypeDialog;
import com.privinex.integralusermanager.dialog.PermissionDialog;
import com.privinex.integralusermanager.dialog.PropertyTipsDialog;
import com.privinex.integralusermanager.dialog.RefuseDialog;
import com.privinex.integralusermanager.dialog.SelectAddressDialog;
import com.privinex.integralusermanager.dialog.SelectAddressHuifuDialog;
import com.privinex.integralusermanager.dialog.SelectAddressInfoDialog;
import com.privinex.integralusermanager.dialog.SelectCellDialog1;
import com.privinex.integralusermanager.dialog.SelectCityDialog;
import com.privinex.integralusermanager.dialog.SelectDateDialog;
import com.privinex.integralusermanager.dialog.SelectEvaluateDialog;
import com.privinex.integralusermanager.dialog.SelectFeeTypeDialog;
import com.privinex.integralusermanager.dialog.SelectFileDialog;
import com.privinex.integralusermanager.dialog.SelectHuifuMccDialog;
import com.privinex.integralusermanager.dialog.SelectJoinAreaDialog;
import com.privinex.integralusermanager.dialog.SelectJoinAreaDialog1;
import com.privinex.integralusermanager.dialog.SelectLoginTypeDialog;
import com.privinex.integralusermanager.dialog.SelectMapDialog;
import com.privinex.integralusermanager.dialog.SelectSettlementDialog;
import com.privinex.integralusermanager.dialog.SelectSexDialog;
import com.privinex.integralusermanager.dialog.SelectShopDialog;
import com.privinex.integralusermanager.dialog.SetMoneyDialog;
import com.privinex.integralusermanager.dialog.SetNameDialog;
import com.privinex.integralusermanager.dialog.SetPhoneDialog;
import com.privinex.integralusermanager.dialog.SetRateValueDialog;
import com.privinex.integralusermanager.dialog.ShareDialog;
import com.privinex.integralusermanager.dialog.ShopAccountTipsDialog;
import com.privinex.integralusermanager.dialog.ShopAioTipsDialog;
import com.privinex.integralusermanager.dialog.ShopCodeShareDialog;
import com.privinex.integralusermanager.dialog.ShopCodeTipsDialog;
import com.privinex.integralusermanager.dialog.StopDialog;
import com.privinex.integralusermanager.dialog.TipsDialog;
import com.privinex.integralusermanager.dialog.TipsDialog1;
import com.privinex.integralusermanager.dialog.WyPaymentTipsDialog;
import com.privinex.integralusermanager.manager_agent.bean.JoinAddressBean;
import com.privinex.integralusermanager.manager_property.bean.CellListBean;
import com.privinex.integralusermanager.manager_shop.bean.RabateBean;
import com.privinex.integralusermanager.manager_shop.bean.ShopBean;
import com.privinex.integralusermanager.manager_user.bean.FeeTypeBean;
import com.privinex.integralusermanager.manager_user.bean.ShopListBean;

import java.util.List;

/**
 * Holds no fields of its own; all state lives in the static fields of the dialog classes, which
 * are public and reachable from anywhere. Because every close helper checks for null first,
 * calling one when nothing is open has no effect, so callers can close without checking first.
 */
public class DialogUtils {

    /**
     * 选择弹框
     */
    public static void showTipsDialog1(Context context, String content , String negativeBtn,
                                       String affirmBtn, int type , TipsDialog1.DialogInterface dialogInterface) {
        // Closing first makes a repeat call replace the old instance instead of stacking a second
        // one. If TipsDialog1.tipsDialig already holds an instance, removeDialog runs on it and
        // the field is nulled before the new instance is built.
        DialogUtils.closeTipsDialog1();
        // content, negativeBtn, affirmBtn and type reach the constructor unchanged and in this
        // order. No null or range check is made here, so any rule on type belongs to TipsDialog1.
        TipsDialog1.tipsDialig = new TipsDialog1(context , content , negativeBtn , affirmBtn, type );
        // The callback is set before loadDialog, so whatever loadDialog starts already finds it in
        // place. Reversing these two calls would load the instance before it has a callback.
        TipsDialog1.tipsDialig.setDialogInterface(dialogInterface);
        // From here the static field holds the live instance that closeTipsDialog1 reads. For
        // example, show followed by close leaves the field null again.
        TipsDialog1.tipsDialig.loadDialog();
    }

    /**
     * Returns without effect when no instance is stored, so it may be called any number of times.
     * A second call straight after a close finds null and skips removeDialog.
     */
    public static void closeTipsDialog1() {
        if (TipsDialog1.tipsDialig != null) {
            TipsDialog1.tipsDialig.removeDialog();
            // Clearing the field drops the static reference to the removed instance and marks that
            // none is stored. The null check above relies on this, and so does the next
            // showTipsDialog1, through this method.
            TipsDialog1.tipsDialig = null;
        }
    }

    /**
     * 选择弹框
     */
    public static void showTipsDialog2(Context context, String title,String content , TipsDialog.DialogInterface dialogInterface) {
        // Works on TipsDialog and its tipsDialog field, not on TipsDialog1, so this pair and the
        // showTipsDialog1 pair never close each other. Both instances can be referenced at the
        // same time.
        DialogUtils.closeTipsDialog2();
        // Only title and content are forwarded; unlike the TipsDialog1 helper, there are no button
        // labels and no type.
        TipsDialog.tipsDialog = new TipsDialog(context , title , content);
        TipsDialog.tipsDialog.setDialogInterface(dialogInterface);
        TipsDialog.tipsDialog.loadDialog();
    }

    /**
     * Applies the same null-check, remove and clear sequence to TipsDialog.tipsDialog only.
     */
    public static void closeTipsDialog2() {
        if (TipsDialog.tipsDialog != null) {
            TipsDialog.tipsDialog.removeDialog();
            TipsDialog.tipsDialog = null;
        }
    }

    /**
     * 选择文件
     */
    public static void showSmartlifeFileDialog(Context context , String fileName , SelectFileDialog.DialogInterface dialogInterface) {
        // The instance lives in SelectFileDialog.selectFileDialog; closeSmartlifeFileDialog is the
        // only helper here that clears that field.
        DialogUtils.closeSmartlifeFileDialog();
        // fileName is the only data handed over besides the context.
        SelectFileDialog.selectFileDialog = new SelectFileDialog(context, fileName);
        SelectFileDialog.selectFileDialog.setDialogInterface(dialogInterface);
        SelectFileDialog.selectFileDialog.loadDialog();
    }

    /**
     * Calls removeDialog on the stored SelectFileDialog, if any, then nulls the field so the next
     * show starts from an empty slot.
     */
    public static void closeSmartlifeFileDialog() {
        if (SelectFileDialog.selectFileDialog != null) {
            SelectFileDialog.selectFileDialog.removeDialog();
            SelectFileDialog.selectFileDialog = null;
        }
    }

    /**
     * 登录提示
     */
    public static void loginTipsDialog(Context context , LoginTipsDialog.DialogInterface dialogInterface) {
        // LoginTipsDialog takes only the context, so every call builds an instance from the same
        // input. The callback is the only thing that differs from one call to the next.
        DialogUtils.closeLoginTipsDialog();
        LoginTipsDialog.loginTipsDialog = new LoginTipsDialog(context);
        LoginTipsDialog.loginTipsDialog.setDialogInterface(dialogInterface);
        LoginTipsDialog.loginTipsDialog.loadDialog();
    }

    /**
     * When no login tips instance is stored, this returns at once; otherwise it calls removeDialog
     * and clears the field.
     */
    public static void closeLoginTipsDialog() {
        if (LoginTipsDialog.loginTipsDialog != null) {
            LoginTipsDialog.loginTipsDialog.removeDialog();
            LoginTipsDialog.loginTipsDialog = null;
        }
    }



    /**
     * 分享
     * true: 图片
     * false：链接
     */
    public static void shareDialog(Context context ,boolean showImg ,boolean isDL, ShareDialog.DialogInterface dialogInterface) {
        // The two flags are forwarded in the order showImg, isDL. Swapping the two boolean
        // arguments at a call site still compiles, so the compiler cannot catch a mix-up.
        DialogUtils.closeShareDialog();
        ShareDialog.shareDialog = new ShareDialog(context, showImg ,isDL);
        ShareDialog.shareDialog.setDialogInterface(dialogInterface);
        ShareDialog.shareDialog.loadDialog();
    }

    /**
     * Clears ShareDialog.shareDialog after calling removeDialog on it. A call with nothing stored
     * does nothing.
     */
    public static void closeShareDialog() {
        if (ShareDialog.shareDialog != null) {
            ShareDialog.shareDialog.removeDialog();
            ShareDialog.shareDialog = null;
        }
    }


    public static void showSelectDateDialog(Context context , String time ,String time1 , boolean showType, SelectDateDialog.DialogInterface dialogInterface) {
        // Both time strings and showType are handed over without parsing or checks, so any format
        // rule for them belongs to SelectDateDialog.
        DialogUtils.closeSelectDateDialog();
        SelectDateDialog.selectDateDialog = new SelectDateDialog(context , time,time1,showType);
        SelectDateDialog.selectDateDialog.setDialogInterface(dialogInterface);
        SelectDateDialog.selectDateDialog.loadDialog();
    }

    /**
     * Calls removeDialog on the stored date picker, then nulls the field so the null check above
     * sees that none is open.
     */
    public static void closeSelectDateDialog() {
        if (SelectDateDialog.selectDateDialog != null) {
            SelectDateDialog.selectDateDialog.removeDialog();
            SelectDateDialog.selectDateDialog = null;
        }
    }

    /**
     * 拔打电话
     */
    public static void showCallPhoneDialog(Context context , List<AllTypeBean> phoneList , int phoneType, String phoneStr , CallPhoneDialog.DialogInterface dialogInterface) {
        // phoneList, phoneType and phoneStr are forwarded in this order with no check that
        // phoneType fits the list.
        DialogUtils.closeCallPhoneDialog();
        CallPhoneDialog.callPhoneDialog = new CallPhoneDialog(context , phoneList , phoneType , phoneStr);
        CallPhoneDialog.callPhoneDialog.setDialogInterface(dialogInterface);
        CallPhoneDialog.callPhoneDialog.loadDialog();
    }

    /**
     * Removes and clears CallPhoneDialog.callPhoneDialog. A second call finds null and does
     * nothing.
     */
    public static void closeCallPhoneDialog() {
        if (CallPhoneDialog.callPhoneDialog != null) {
            CallPhoneDialog.callPhoneDialog.removeDialog();
            CallPhoneDialog.callPhoneDialog = null;
        }
    }

    /**选择性别
     */
    public static void showSelectSexDialog(Context context ,List<AllTypeBean> sexList, int selectType, SelectSexDialog.DialogInterface dialogInterface) {
        // sexList and selectType are forwarded in this order. Whether selectType must be a valid
        // index into sexList is not checked here.
        DialogUtils.closeSelectSexDialog();
        SelectSexDialog.selectSexDialog = new SelectSexDialog(context ,sexList, selectType);
        SelectSexDialog.selectSexDialog.setDialogInterface(dialogInterface);
        SelectSexDialog.selectSexDialog.loadDialog();
    }

    /**
     * Removes the stored SelectSexDialog, if any, and resets the field to null.
     */
    public static void closeSelectSexDialog() {
        if (SelectSexDialog.selectSexDialog != null) {
            SelectSexDialog.selectSexDialog.removeDialog();
            SelectSexDialog.selectSexDialog = null;
        }
    }


    /**
     * 地图
     */
    public static void showMapDialog(Context context , SelectMapDialog.DialogInterface dialogInterface) {
        // SelectMapDialog receives only the context, so the callback set next is the only
        // caller-specific input.
        DialogUtils.closeMapDialog();
        SelectMapDialog.selectMapDialog = new SelectMapDialog(context );
        SelectMapDialog.selectMapDialog.setDialogInterface(dialogInterface);
        SelectMapDialog.selectMapDialog.loadDialog();
    }

    /**
     * Returns at once when no map dialog is stored; otherwise it removes the instance and nulls
     * the field.
     */
    public static void closeMapDialog() {
        if (SelectMapDialog.selectMapDialog != null) {
            SelectMapDialog.selectMapDialog.removeDialog();
            SelectMapDialog.selectMapDialog = null;
        }
    }

    /**
     * 选择支付方式
     */
    public static void showPayTypeDialog(Context context, String price,PayTypeDialog.DialogInterface dialogInterface) {
        // price is a String and is forwarded without conversion, so its formatting is exactly what
        // the caller supplies. For example, "12.50" and "12.5" both pass through as given.
        DialogUtils.closePayTypeDialog();
        PayTypeDialog.payTypeDialog = new PayTypeDialog(context , price);
        PayTypeDialog.payTypeDialog.setDialogInterface(dialogInterface);
        PayTypeDialog.payTypeDialog.loadDialog();
    }

    /**
     * Calls removeDialog on PayTypeDialog.payTypeDialog and clears it; nothing happens when the
     * field is already null.
     */
    public static void closePayTypeDialog() {
        if (PayTypeDialog.payTypeDialog != null) {
            PayTypeDialog.payTypeDialog.removeDialog();
            PayTypeDialog.payTypeDialog = null;
        }
    }


    /**
     * 上传手机号
     */
    public static void showSetPhoneDialog(Context context , String title, String phone , String hint, SetPhoneDialog.DialogInterface dialogInterface) {
        // title, phone and hint are forwarded in this order. All three are Strings, so a swapped
        // pair at a call site still compiles.
        DialogUtils.closeSetPhoneDialog();
        SetPhoneDialog.setPhoneDialog = new SetPhoneDialog(context, title,phone,hint);
        SetPhoneDialog.setPhoneDialog.setDialogInterface(dialogInterface);
        SetPhoneDialog.setPhoneDialog.loadDialog();
    }

    /**
     * Removes the stored SetPhoneDialog and nulls the field. This is also the first step of every
     * showSetPhoneDialog call.
     */
    public static void closeSetPhoneDialog() {
        if (SetPhoneDialog.setPhoneDialog != null) {
            SetPhoneDialog.setPhoneDialog.removeDialog();
            SetPhoneDialog.setPhoneDialog = null;
        }
    }

    /**
     * 支付码
     */
    public static void showPayCodeDialog(Context context , List<ShopListBean.RowsBean> mShopList, int shopIndex , String url, PayCodeDialog.DialogInterface dialogInterface) {
        // shopIndex is forwarded alongside mShopList without a bounds check. For a list of 3
        // shops, only 0 to 2 name an entry; any other value is passed through to PayCodeDialog as
        // is.
        DialogUtils.closePayCodeDialog();
        PayCodeDialog.payCodeDialog = new PayCodeDialog(context, mShopList ,shopIndex,url);
        PayCodeDialog.payCodeDialog.setDialogInterface(dialogInterface);
        PayCodeDialog.payCodeDialog.loadDialog();
    }

    /**
     * Removes and clears PayCodeDialog.payCodeDialog; calling it with nothing stored has no
     * effect.
     */
    public static void closePayCodeDialog() {
        if (PayCodeDialog.payCodeDialog != null) {
            PayCodeDialog.payCodeDialog.removeDialog();
            PayCodeDialog.payCodeDialog = null;
        }
    }

    /**
     * 选择城市/区
     */
    public static void showSelectCityDialog(Activity activity , List<AddressBean> cityAddressList , int onePosition,int twoPosition, SelectCityDialog.DialogInterface dialogInterface) {
        // The parameter is typed Activity, so callers cannot pass a general Context here.
        // onePosition and twoPosition are forwarded without checks against cityAddressList, and
        // the instance is kept in SelectCityDialog.cityDialog.
        DialogUtils.closeSelectCityDialog();
        SelectCityDialog.cityDialog = new SelectCityDialog(activity, cityAddressList, onePosition, twoPosition);
        SelectCityDialog.cityDialog.setDialogInterface(dialogInterface);
        SelectCityDialog.cityDialog.loadDialog();
    }

    /**
     * Clears SelectCityDialog.cityDialog after calling removeDialog on it, so the next show builds
     * a fresh instance.
     */
    public static void closeSelectCityDialog() {
        if (SelectCityDialog.cityDialog != null) {
            SelectCityDialog.cityDialog.removeDialog();
            SelectCityDialog.cityDialog = null;
        }
    }


    /**
     * 选择地址汇付
     */
    public static void showSelectAddressHuifuDialog(Context context , List<AddressBean> addressList ,
            List<AddressBean> cityAddressList, List<AddressBean> areaAddressList, List<AddressBean> streetAddressList, AddressBean addressBean,
                                              int selectType, SelectAddressHuifuDialog.DialogInterface dialogInterface) {
        // Takes the same argument list as showSelectAddressDialog but keeps its instance in
        // SelectAddressHuifuDialog.selectAddressDialog. That field has the same name but belongs
        // to a different class, so the two address dialogs open and close independently.
        DialogUtils.closeSelectAddressHuifuDialog();
        SelectAddressHuifuDialog.selectAddressDialog = new SelectAddressHuifuDialog(context, addressList, cityAddressList, areaAddressList,streetAddressList, addressBean , selectType);
        SelectAddressHuifuDialog.selectAddressDialog.setDialogInterface(dialogInterface);
        SelectAddressHuifuDialog.selectAddressDialog.loadDialog();
    }

    /**
     * Clears only SelectAddressHuifuDialog's field; an instance stored by showSelectAddressDialog
     * stays referenced.
     */
    public static void closeSelectAddressHuifuDialog() {
        if (SelectAddressHuifuDialog.selectAddressDialog != null) {
            SelectAddressHuifuDialog.selectAddressDialog.removeDialog();
            SelectAddressHuifuDialog.selectAddressDialog = null;
        }
    }


    /**
     * 选择地址
     */
    public static void showSelectAddressDialog(Context context ,List<AddressBean> addressList , List<AddressBean> cityAddressList,List<AddressBean> areaAddressList,List<AddressBean> streetAddressList,  AddressBean addressBean ,
                                               int selectType, SelectAddressDialog.DialogInterface dialogInterface) {
        // The four address lists, addressBean and selectType are forwarded unchanged in this
        // order. None of the lists is checked here for null or emptiness.
        DialogUtils.closeSelectAddressDialog();
        SelectAddressDialog.selectAddressDialog = new SelectAddressDialog(context, addressList, cityAddressList, areaAddressList,streetAddressList, addressBean , selectType);
        SelectAddressDialog.selectAddressDialog.setDialogInterface(dialogInterface);
        SelectAddressDialog.selectAddressDialog.loadDialog();
    }

    /**
     * Removes and nulls SelectAddressDialog.selectAddressDialog. It leaves the same-named field of
     * SelectAddressHuifuDialog untouched.
     */
    public static void closeSelectAddressDialog() {
        if (SelectAddressDialog.selectAddressDialog != null) {
            SelectAddressDialog.selectAddressDialog.removeDialog();
            SelectAddressDialog.selectAddressDialog = null;
        }
    }



    /**
     * 选择地址详细地址
     */
    public static void showSelectAddressDialog1(Context context ,List<AddressBean> fatherAddressList , List<AddressBean> infoAddressList ,List<AddressBean> streetAddressList , AddressBean addressBean, int onePosition,int twoPosition, SelectAddressInfoDialog.DialogInterface dialogInterface) {
        // Despite its name, this helper is backed by SelectAddressInfoDialog.addressInfoDialog. It
        // receives three lists, the current addressBean and two positions, in that order.
        DialogUtils.closeSelectAddressDialog1();
        SelectAddressInfoDialog.addressInfoDialog = new SelectAddressInfoDialog(context, fatherAddressList, infoAddressList ,streetAddressList, addressBean, onePosition, twoPosition );
        SelectAddressInfoDialog.addressInfoDialog.setDialogInterface(dialogInterface);
        SelectAddressInfoDialog.addressInfoDialog.loadDialog();
    }

    /**
     * Removes and clears SelectAddressInfoDialog.addressInfoDialog; this is the close helper that
     * matches showSelectAddressDialog1.
     */
    public static void closeSelectAddressDialog1() {
        if (SelectAddressInfoDialog.addressInfoDialog != null) {
            SelectAddressInfoDialog.addressInfoDialog.removeDialog();
            SelectAddressInfoDialog.addressInfoDialog = null;
        }
    }

    /**
     * 显示汇付MCC码列表
     */
    public static void showSelectHuifuMccDialog(Context context, List<AllTypeBean> allTypeBeanList , List<AllTypeBean> oneTypeBeanList , List<AllTypeBean> twoTypeBeanList , AllTypeBean typeBean , SelectHuifuMccDialog.DialogInterface dialogInterface) {
        // The three type lists and the current typeBean are forwarded as given. This helper does
        // not check that typeBean appears in any of the lists.
        DialogUtils.closeSelectHuifuMccDialog();
        SelectHuifuMccDialog.selectHuifuMccDialog = new SelectHuifuMccDialog(context , allTypeBeanList , oneTypeBeanList,twoTypeBeanList,typeBean);
        SelectHuifuMccDialog.selectHuifuMccDialog.setDialogInterface(dialogInterface);
        SelectHuifuMccDialog.selectHuifuMccDialog.loadDialog();
    }

    /**
     * Calls removeDialog on SelectHuifuMccDialog.selectHuifuMccDialog when set, then nulls it.
     */
    public static void closeSelectHuifuMccDialog(){
        if(SelectHuifuMccDialog.selectHuifuMccDialog != null){
            SelectHuifuMccDialog.selectHuifuMccDialog.removeDialog();
            SelectHuifuMccDialog.selectHuifuMccDialog = null;
        }
    }

    /**
     * 监控
     */
    public static void collectionDialog(Context context,String cameraName ,String content, CollectionTipsDialog.DialogInterface dialogInterface) {
        // cameraName and content, both Strings, reach CollectionTipsDialog in this order.
        DialogUtils.closeCollectionDialog();
        CollectionTipsDialog.collectionTipsDialog = new CollectionTipsDialog(context,cameraName,content);
        CollectionTipsDialog.collectionTipsDialog.setDialogInterface(dialogInterface);
        CollectionTipsDialog.collectionTipsDialog.loadDialog();
    }

    /**
     * Removes the stored CollectionTipsDialog and resets its field; it has no effect when the
     * field is null.
     */
    public static void closeCollectionDialog() {
        if (CollectionTipsDialog.collectionTipsDialog != null) {
            CollectionTipsDialog.collectionTipsDialog.removeDialog();
            CollectionTipsDialog.collectionTipsDialog = null;
        }
    }


    /**
     * 显示评价
     */
    public static void showEvaluateDialog(Context context, SelectEvaluateDialog.DialogInterface dialogInterface) {
        // Only the context is needed; the instance is kept in SelectEvaluateDialog.evaluateDialog.
        DialogUtils.closeEvaluateDialog();
        SelectEvaluateDialog.evaluateDialog = new SelectEvaluateDialog(context);
        SelectEvaluateDialog.evaluateDialog.setDialogInterface(dialogInterface);
        SelectEvaluateDialog.evaluateDialog.loadDialog();
    }

    /**
     * Removes and clears SelectEvaluateDialog.evaluateDialog, so a second call finds null and does
     * nothing.
     */
    public static void closeEvaluateDialog(){
        if(SelectEvaluateDialog.evaluateDialog != null){
            SelectEvaluateDialog.evaluateDialog.removeDialog();
            SelectEvaluateDialog.evaluateDialog = null;
        }
    }

    /**
     * 选择费用类型
     */
    public static void showSelectFeeTypeDialog(Context context, List<FeeTypeBean> feeTypeBeanList, int position, SelectFeeTypeDialog.DialogInterface dialogInterface) {
        // position is forwarded with feeTypeBeanList without a range check. With a list of 2
        // entries, only 0 and 1 name an entry.
        DialogUtils.closeSelectFeeTypeDialog();
        SelectFeeTypeDialog.selectFeeTypeDialog = new SelectFeeTypeDialog(context , feeTypeBeanList , position);
        SelectFeeTypeDialog.selectFeeTypeDialog.setDialogInterface(dialogInterface);
        SelectFeeTypeDialog.selectFeeTypeDialog.loadDialog();
    }

    /**
     * Calls removeDialog on the stored fee type picker and nulls the field.
     */
    public static void closeSelectFeeTypeDialog() {
        if (SelectFeeTypeDialog.selectFeeTypeDialog != null) {
            SelectFeeTypeDialog.selectFeeTypeDialog.removeDialog();
            SelectFeeTypeDialog.selectFeeTypeDialog = null;
        }
    }

    /**
     * 设置名称
     */
    public static void showSetNameDialog(Context context , String name ,  String phone , String assets ,SetNameDialog.DialogInterface dialogInterface) {
        // name, phone and assets are forwarded in this order. All are Strings, so the compiler
        // does not catch a wrong argument order.
        DialogUtils.closeSetNameDialog();
        SetNameDialog.setNameDialog = new SetNameDialog(context , name , phone , assets);
        SetNameDialog.setNameDialog.setDialogInterface(dialogInterface);
        SetNameDialog.setNameDialog.loadDialog();
    }

    /**
     * Removes and clears SetNameDialog.setNameDialog; it has no effect when nothing is stored.
     */
    public static void closeSetNameDialog() {
        if (SetNameDialog.setNameDialog != null) {
            SetNameDialog.setNameDialog.removeDialog();
            SetNameDialog.setNameDialog = null;
        }
    }

    /**
     * 设置金额
     */
    public static void showSetMoneyDialog(Context context, String content, SetMoneyDialog.DialogInterface dialogInterface) {
        // content is the only data passed; SetMoneyDialog receives it as a String with no
        // conversion.
        DialogUtils.closeSetMoneyDialog();
        SetMoneyDialog.setMoneyDialog = new SetMoneyDialog(context , content);
        SetMoneyDialog.setMoneyDialog.setDialogInterface(dialogInterface);
        SetMoneyDialog.setMoneyDialog.loadDialog();
    }

    /**
     * Removes the stored SetMoneyDialog and nulls the field before any new one can be shown.
     */
    public static void closeSetMoneyDialog() {
        if (SetMoneyDialog.setMoneyDialog != null) {
            SetMoneyDialog.setMoneyDialog.removeDialog();
            SetMoneyDialog.setMoneyDialog = null;
        }
    }

    /**
     * 选择门店
     */
    public static void showSelectShopDialog(Activity activity, List<ShopBean> shopBeanList, int position, SelectShopDialog.DialogInterface dialogInterface) {
        // Typed to Activity, like the city, settlement, cell, join-area and login-type helpers.
        // position is forwarded with shopBeanList without a range check.
        DialogUtils.closeSelectShopDialog();
        SelectShopDialog.selectShopDialog = new SelectShopDialog(activity , shopBeanList , position);
        SelectShopDialog.selectShopDialog.setDialogInterface(dialogInterface);
        SelectShopDialog.selectShopDialog.loadDialog();
    }

    /**
     * Removes and clears SelectShopDialog.selectShopDialog.
     */
    public static void closeSelectShopDialog() {
        if (SelectShopDialog.selectShopDialog != null) {
            SelectShopDialog.selectShopDialog.removeDialog();
            SelectShopDialog.selectShopDialog = null;
        }
    }


    /**
     * 拒绝弹框
     */
    public static void showRefuseDialog(Context context, String title , String content ,String btn, RefuseDialog.DialogInterface dialogInterface) {
        // title, content and btn pass through unchanged; btn is the third String, after content.
        DialogUtils.closeRefuseDialog();
        RefuseDialog.refuseDialog = new RefuseDialog(context, title , content  ,btn);
        RefuseDialog.refuseDialog.setDialogInterface(dialogInterface);
        RefuseDialog.refuseDialog.loadDialog();
    }

    /**
     * Calls removeDialog on RefuseDialog.refuseDialog when set, then nulls it so the next show
     * starts clean.
     */
    public static void closeRefuseDialog() {
        if (RefuseDialog.refuseDialog != null) {
            RefuseDialog.refuseDialog.removeDialog();
            RefuseDialog.refuseDialog = null;
        }
    }


    /**
     * 商户账户说明
     */
    public static void showShopAccountTipsDialog(Context context , ShopAccountTipsDialog.DialogInterface dialogInterface) {
        // Takes only a context and callback. ShopAccountTipsDialog, CellAccountTipsDialog and
        // ShopAioTipsDialog each keep a separate field, so showing one of them does not close the
        // others.
        DialogUtils.closeShopAccountTipsDialog();
        ShopAccountTipsDialog.shopAccountTipsDialog = new ShopAccountTipsDialog(context);
        ShopAccountTipsDialog.shopAccountTipsDialog.setDialogInterface(dialogInterface);
        ShopAccountTipsDialog.shopAccountTipsDialog.loadDialog();
    }

    /**
     * Removes and clears ShopAccountTipsDialog.shopAccountTipsDialog.
     */
    public static void closeShopAccountTipsDialog() {
        if (ShopAccountTipsDialog.shopAccountTipsDialog != null) {
            ShopAccountTipsDialog.shopAccountTipsDialog.removeDialog();
            ShopAccountTipsDialog.shopAccountTipsDialog = null;
        }
    }

    /**
     * 社区账户说明
     */
    public static void showCellAccountTipsDialog(Context context , CellAccountTipsDialog.DialogInterface dialogInterface) {
        // Builds the instance from the context alone and stores it in
        // CellAccountTipsDialog.cellAccountTipsDialog.
        DialogUtils.closeCellAccountTipsDialog();
        CellAccountTipsDialog.cellAccountTipsDialog = new CellAccountTipsDialog(context);
        CellAccountTipsDialog.cellAccountTipsDialog.setDialogInterface(dialogInterface);
        CellAccountTipsDialog.cellAccountTipsDialog.loadDialog();
    }

    /**
     * Removes the stored CellAccountTipsDialog, if any, and resets the field.
     */
    public static void closeCellAccountTipsDialog() {
        if (CellAccountTipsDialog.cellAccountTipsDialog != null) {
            CellAccountTipsDialog.cellAccountTipsDialog.removeDialog();
            CellAccountTipsDialog.cellAccountTipsDialog = null;
        }
    }

    /**
     * 云有码说明
     */
    public static void showShopAioTipsDialog(Context context , ShopAioTipsDialog.DialogInterface dialogInterface) {
        // Builds the instance from the context alone and stores it in
        // ShopAioTipsDialog.shopAioTipsDialog.
        DialogUtils.closeShopAioTipsDialog();
        ShopAioTipsDialog.shopAioTipsDialog = new ShopAioTipsDialog(context);
        ShopAioTipsDialog.shopAioTipsDialog.setDialogInterface(dialogInterface);
        ShopAioTipsDialog.shopAioTipsDialog.loadDialog();
    }

    /**
     * Removes and nulls ShopAioTipsDialog.shopAioTipsDialog; a repeat call has no effect.
     */
    public static void closeShopAioTipsDialog() {
        if (ShopAioTipsDialog.shopAioTipsDialog != null) {
            ShopAioTipsDialog.shopAioTipsDialog.removeDialog();
            ShopAioTipsDialog.shopAioTipsDialog = null;
        }
    }

    /**
     * 设置费率弹框
     * @param index                 类型
     * @param rate                  比例
     */
    public static void showSetRateValueDialog(Context context , String rate, String assets ,int index , SetRateValueDialog.DialogInterface dialogInterface) {
        // rate and assets are Strings and index is an int, forwarded in the order rate, assets,
        // index. assets, which the Javadoc does not mention, sits between the two documented
        // parameters.
        DialogUtils.closeSetRateValueDialog();
        SetRateValueDialog.setRateValueDialog = new SetRateValueDialog(context, rate, assets,index);
        SetRateValueDialog.setRateValueDialog.setDialogInterface(dialogInterface);
        SetRateValueDialog.setRateValueDialog.loadDialog();
    }

    /**
     * Removes the stored SetRateValueDialog and clears its field.
     */
    public static void closeSetRateValueDialog() {
        if (SetRateValueDialog.setRateValueDialog != null) {
            SetRateValueDialog.setRateValueDialog.removeDialog();
            SetRateValueDialog.setRateValueDialog = null;
        }
    }

    /**
     * 停用启用
     */
    public static void showStopDialog(Context context , String btnOne, String btnTwo , StopDialog.DialogInterface dialogInterface) {
        // The two button labels are forwarded as btnOne, then btnTwo.
        DialogUtils.closeStopDialog();
        StopDialog.stopDialog = new StopDialog(context, btnOne, btnTwo);
        StopDialog.stopDialog.setDialogInterface(dialogInterface);
        StopDialog.stopDialog.loadDialog();
    }

    /**
     * Removes and clears StopDialog.stopDialog; calling it when the field is null does nothing.
     */
    public static void closeStopDialog() {
        if (StopDialog.stopDialog != null) {
            StopDialog.stopDialog.removeDialog();
            StopDialog.stopDialog = null;
        }
    }

    /**
     * 结算方式
     */
    public static void showSettlementDialog(Activity activity , List<AllTypeBean> settlementTypeList , int position ,SelectSettlementDialog.DialogInterface dialogInterface) {
        // settlementTypeList and position are forwarded to SelectSettlementDialog, whose instance
        // is kept in its settlementDialog field.
        DialogUtils.closeSettlementDialog();
        SelectSettlementDialog.settlementDialog = new SelectSettlementDialog(activity, settlementTypeList,position);
        SelectSettlementDialog.settlementDialog.setDialogInterface(dialogInterface);
        SelectSettlementDialog.settlementDialog.loadDialog();
    }

    /**
     * Calls removeDialog on SelectSettlementDialog.settlementDialog when set, then nulls it.
     */
    public static void closeSettlementDialog() {
        if (SelectSettlementDialog.settlementDialog != null) {
            SelectSettlementDialog.settlementDialog.removeDialog();
            SelectSettlementDialog.settlementDialog = null;
        }
    }

    /**
     * 选择加盟区域
     */
    public static void showSelectJoinAreaDialog(Context context , List<AddressBean> joinList , List<AddressBean> cityList , List<AddressBean> areaList , List<AddressBean> streetAddressList , List<JoinAddressBean> selectAddressList , SelectJoinAreaDialog.DialogInterface dialogInterface) {
        // Takes four address lists plus selectAddressList of JoinAddressBean. SelectJoinAreaDialog
        // has its own field, separate from the SelectJoinAreaDialog1 field used by
        // showJoinAreaDialog, so both join-area dialogs can be referenced at once.
        DialogUtils.closeSelectJoinAreaDialog();
        SelectJoinAreaDialog.selectJoinAreaDialog = new SelectJoinAreaDialog(context , joinList, cityList, areaList, streetAddressList,selectAddressList);
        SelectJoinAreaDialog.selectJoinAreaDialog.setDialogInterface(dialogInterface);
        SelectJoinAreaDialog.selectJoinAreaDialog.loadDialog();
    }


    /**
     * Clears only SelectJoinAreaDialog.selectJoinAreaDialog; an instance from showJoinAreaDialog
     * is not affected.
     */
    public static void closeSelectJoinAreaDialog() {
        if (SelectJoinAreaDialog.selectJoinAreaDialog != null) {
            SelectJoinAreaDialog.selectJoinAreaDialog.removeDialog();
            SelectJoinAreaDialog.selectJoinAreaDialog = null;
        }
    }


    /**
     * 物业选择楼盘
     */
    public static void showSelectCellDialog(Activity activity , List<CellListBean.RowsBean> cellList ,int defaultPosition, SelectCellDialog1.DialogInterface dialogInterface) {
        // Backed by SelectCellDialog1.selectCellDialog; defaultPosition is forwarded with cellList
        // without a range check.
        DialogUtils.closeSelectCellDialog();
        SelectCellDialog1.selectCellDialog = new SelectCellDialog1(activity , cellList,defaultPosition);
        SelectCellDialog1.selectCellDialog.setDialogInterface(dialogInterface);
        SelectCellDialog1.selectCellDialog.loadDialog();
    }

    /**
     * Removes and clears SelectCellDialog1.selectCellDialog.
     */
    public static void closeSelectCellDialog() {
        if (SelectCellDialog1.selectCellDialog != null) {
            SelectCellDialog1.selectCellDialog.removeDialog();
            SelectCellDialog1.selectCellDialog = null;
        }
    }

    /**
     * 选择加盟区域
     */
    public static void showJoinAreaDialog(Activity activity , List<JoinAddressBean> joinList , int defaultPosition ,SelectJoinAreaDialog1.DialogInterface dialogInterface) {
        // Backed by SelectJoinAreaDialog1.joinAreaDialog; it receives the JoinAddressBean list and
        // defaultPosition, in that order.
        DialogUtils.closeJoinAreaDialog();
        SelectJoinAreaDialog1.joinAreaDialog = new SelectJoinAreaDialog1(activity , joinList,defaultPosition);
        SelectJoinAreaDialog1.joinAreaDialog.setDialogInterface(dialogInterface);
        SelectJoinAreaDialog1.joinAreaDialog.loadDialog();
    }

    /**
     * Removes and nulls SelectJoinAreaDialog1.joinAreaDialog, leaving SelectJoinAreaDialog's field
     * as it is.
     */
    public static void closeJoinAreaDialog() {
        if (SelectJoinAreaDialog1.joinAreaDialog != null) {
            SelectJoinAreaDialog1.joinAreaDialog.removeDialog();
            SelectJoinAreaDialog1.joinAreaDialog = null;
        }
    }


    /**
     * 加盟区域说明
     */
    public static void showAgentJoinAreaTipsDialog(Context context, AgentjoinaAreaTipsDialog.DialogInterface dialogInterface) {
        // Only the context and callback are passed; the instance is kept in
        // AgentjoinaAreaTipsDialog.agentjoinaAreaTipsDialog.
        DialogUtils.closeAgentJoinAreaTipsDialog();
        AgentjoinaAreaTipsDialog.agentjoinaAreaTipsDialog = new AgentjoinaAreaTipsDialog(context);
        AgentjoinaAreaTipsDialog.agentjoinaAreaTipsDialog.setDialogInterface(dialogInterface);
        AgentjoinaAreaTipsDialog.agentjoinaAreaTipsDialog.loadDialog();
    }


    /**
     * Removes and clears the stored AgentjoinaAreaTipsDialog; it has no effect when nothing is
     * stored.
     */
    public static void closeAgentJoinAreaTipsDialog() {
        if (AgentjoinaAreaTipsDialog.agentjoinaAreaTipsDialog != null) {
            AgentjoinaAreaTipsDialog.agentjoinaAreaTipsDialog.removeDialog();
            AgentjoinaAreaTipsDialog.agentjoinaAreaTipsDialog = null;
        }
    }


    /**
     * 提示加盟区域重复
     */
    public static void showAgentjoinaAreaExpireTipsDialog(Context context,String msg ,String title, AgentjoinaAreaExpireTipsDialog.DialogInterface dialogInterface) {
        // msg comes before title, in both the signature and the constructor call. This is the
        // reverse of showRefuseDialog and showAppUpdateTipsDialog, which take title first.
        DialogUtils.closeAgentjoinaAreaExpireTipsDialog();
        AgentjoinaAreaExpireTipsDialog.agentjoinaAreaExpireTipsDialog = new AgentjoinaAreaExpireTipsDialog(context,msg,title);
        AgentjoinaAreaExpireTipsDialog.agentjoinaAreaExpireTipsDialog.setDialogInterface(dialogInterface);
        AgentjoinaAreaExpireTipsDialog.agentjoinaAreaExpireTipsDialog.loadDialog();
    }


    /**
     * Calls removeDialog on AgentjoinaAreaExpireTipsDialog.agentjoinaAreaExpireTipsDialog when
     * set, then nulls it.
     */
    public static void closeAgentjoinaAreaExpireTipsDialog() {
        if (AgentjoinaAreaExpireTipsDialog.agentjoinaAreaExpireTipsDialog != null) {
            AgentjoinaAreaExpireTipsDialog.agentjoinaAreaExpireTipsDialog.removeDialog();
            AgentjoinaAreaExpireTipsDialog.agentjoinaAreaExpireTipsDialog = null;
        }
    }


    /**
     * 微信，支付宝支付提示
     */
    public static void showPaymentTipsDialog(Context context, WyPaymentTipsDialog.DialogInterface dialogInterface) {
        // The method names say PaymentTips, but the instance is a WyPaymentTipsDialog, kept in its
        // wyPaymentTipsDialog field.
        DialogUtils.closePaymentTipsDialog();
        WyPaymentTipsDialog.wyPaymentTipsDialog = new WyPaymentTipsDialog(context);
        WyPaymentTipsDialog.wyPaymentTipsDialog.setDialogInterface(dialogInterface);
        WyPaymentTipsDialog.wyPaymentTipsDialog.loadDialog();
    }


    /**
     * Removes and clears WyPaymentTipsDialog.wyPaymentTipsDialog.
     */
    public static void closePaymentTipsDialog() {
        if (WyPaymentTipsDialog.wyPaymentTipsDialog != null) {
            WyPaymentTipsDialog.wyPaymentTipsDialog.removeDialog();
            WyPaymentTipsDialog.wyPaymentTipsDialog = null;
        }
    }

    /**
     * 物业提示
     */
    public static void showPropertyTipsDialog(Context context, PropertyTipsDialog.DialogInterface dialogInterface) {
        // Builds PropertyTipsDialog from the context alone and stores it in propertyTipsDialog.
        DialogUtils.closePropertyTipsDialog();
        PropertyTipsDialog.propertyTipsDialog = new PropertyTipsDialog(context);
        PropertyTipsDialog.propertyTipsDialog.setDialogInterface(dialogInterface);
        PropertyTipsDialog.propertyTipsDialog.loadDialog();
    }

    /**
     * Removes the stored PropertyTipsDialog and nulls the field; a repeat call does nothing.
     */
    public static void closePropertyTipsDialog() {
        if (PropertyTipsDialog.propertyTipsDialog != null) {
            PropertyTipsDialog.propertyTipsDialog.removeDialog();
            PropertyTipsDialog.propertyTipsDialog = null;
        }
    }


    /**
     * 填写昵称
     */
    public static void showEditNickNameDialog(Context context ,String hint, String name , EditNickNameDialog.DialogInterface dialogInterface) {
        // hint comes before name, in both the signature and the constructor call, so both Strings
        // must be given in that order.
        DialogUtils.closeEditNickNameDialog();
        EditNickNameDialog.editNickNameDialog = new EditNickNameDialog(context , hint,name);
        EditNickNameDialog.editNickNameDialog.setDialogInterface(dialogInterface);
        EditNickNameDialog.editNickNameDialog.loadDialog();
    }

    /**
     * Removes and clears EditNickNameDialog.editNickNameDialog.
     */
    public static void closeEditNickNameDialog() {
        if (EditNickNameDialog.editNickNameDialog != null) {
            EditNickNameDialog.editNickNameDialog.removeDialog();
            EditNickNameDialog.editNickNameDialog = null;
        }
    }


    /**
     * 优惠码
     */
    public static void showShopCodeTipsDialog(Context context , ShopCodeTipsDialog.DialogInterface dialogInterface) {
        // Only the context goes to ShopCodeTipsDialog; the callback is the only other input.
        DialogUtils.closeShopCodeTipsDialog();
        ShopCodeTipsDialog.shopCodeTipsDialog = new ShopCodeTipsDialog(context );
        ShopCodeTipsDialog.shopCodeTipsDialog.setDialogInterface(dialogInterface);
        ShopCodeTipsDialog.shopCodeTipsDialog.loadDialog();
    }


    /**
     * Calls removeDialog on ShopCodeTipsDialog.shopCodeTipsDialog when set, then nulls it.
     */
    public static void closeShopCodeTipsDialog() {
        if (ShopCodeTipsDialog.shopCodeTipsDialog != null) {
            ShopCodeTipsDialog.shopCodeTipsDialog.removeDialog();
            ShopCodeTipsDialog.shopCodeTipsDialog = null;
        }
    }


    /**
      * 社区服务-选择登录
     */
    public static void showSelectLoginTypeDialog(Activity activity,List<AllTypeBean> typeList , int position ,SelectLoginTypeDialog.DialogInterface dialogInterface) {
        // Stores the instance in SelectLoginTypeDialog.serviceDialog; typeList and position pass
        // through unchecked.
        DialogUtils.closeSelectLoginTypeDialog();
        SelectLoginTypeDialog.serviceDialog = new SelectLoginTypeDialog(activity, typeList,position);
        SelectLoginTypeDialog.serviceDialog.setDialogInterface(dialogInterface);
        SelectLoginTypeDialog.serviceDialog.loadDialog();
    }


    /**
     * Removes and clears SelectLoginTypeDialog.serviceDialog.
     */
    public static void closeSelectLoginTypeDialog() {
        if (SelectLoginTypeDialog.serviceDialog != null) {
            SelectLoginTypeDialog.serviceDialog.removeDialog();
            SelectLoginTypeDialog.serviceDialog = null;
        }
    }


    /**
     * 更新弹框
     */
    public static void showAppUpdateTipsDialog(Context context, String title ,String content, AppUpdateTipsDialog.DialogInterface dialogInterface) {
        // title and content are forwarded in that order to AppUpdateTipsDialog.
        DialogUtils.closeAppUpdateTipsDialog();
        AppUpdateTipsDialog.appUpdateTipsDialog = new AppUpdateTipsDialog(context , title ,content);
        AppUpdateTipsDialog.appUpdateTipsDialog.setDialogInterface(dialogInterface);
        AppUpdateTipsDialog.appUpdateTipsDialog.loadDialog();
    }

    /**
     * Removes the stored AppUpdateTipsDialog and resets the field so the next show starts from an
     * empty slot.
     */
    public static void closeAppUpdateTipsDialog() {
        if (AppUpdateTipsDialog.appUpdateTipsDialog != null) {
            AppUpdateTipsDialog.appUpdateTipsDialog.removeDialog();
            AppUpdateTipsDialog.appUpdateTipsDialog = null;
        }
    }


    /**
     * 分享优惠码
     */
    public static void showShopCoseShareDialog(Context context,ShopListBean.RowsBean shopBean, ShopCodeShareDialog.DialogInterface dialogInterface) {
        // Creates a ShopCodeShareDialog and keeps it in shopCodeShareDialog. It is passed a single
        // ShopListBean.RowsBean, not a list and index as in showPayCodeDialog.
        DialogUtils.closeShopCoseShareDialog();
        ShopCodeShareDialog.shopCodeShareDialog = new ShopCodeShareDialog(context ,shopBean);
        ShopCodeShareDialog.shopCodeShareDialog.setDialogInterface(dialogInterface);
        ShopCodeShareDialog.shopCodeShareDialog.loadDialog();
    }

    /**
     * Removes and clears ShopCodeShareDialog.shopCodeShareDialog; it has no effect when the field
     * is null.
     */
    public static void closeShopCoseShareDialog() {
        if (ShopCodeShareDialog.shopCodeShareDialog != null) {
            ShopCodeShareDialog.shopCodeShareDialog.removeDialog();
            ShopCodeShareDialog.shopCodeShareDialog = null;
        }
    }




    /**
     * 授权弹框
     */
    public static void showPermissionDialog(Context context, String title ,String content) {
        // This method has no callback parameter, so PermissionDialog gets nothing from the caller
        // besides the context, title and content.
        DialogUtils.closePermissionDialog();
        PermissionDialog.permissionDialog = new PermissionDialog(context , title ,content);
        // loadDialog follows construction directly because there is no callback to install first.
        PermissionDialog.permissionDialog.loadDialog();
    }

    /**
     * Removes and nulls PermissionDialog.permissionDialog.
     */
    public static void closePermissionDialog() {
        if (PermissionDialog.permissionDialog != null) {
            PermissionDialog.permissionDialog.removeDialog();
            PermissionDialog.permissionDialog = null;
        }
    }


    /**
     * 商户审核
     */
    public static void showHuifuInitDialog(Context context, HuifuInitDialog.DialogInterface dialogInterface) {
        // Only the context and callback are passed; the instance is kept in
        // HuifuInitDialog.huifuInitDialog.
        DialogUtils.closeHuifuInitDialog();
        HuifuInitDialog.huifuInitDialog = new HuifuInitDialog(context);
        HuifuInitDialog.huifuInitDialog.setDialogInterface(dialogInterface);
        HuifuInitDialog.huifuInitDialog.loadDialog();
    }

    /**
     * Calls removeDialog on HuifuInitDialog.huifuInitDialog when set, then clears it.
     */
    public static void closeHuifuInitDialog() {
        if (HuifuInitDialog.huifuInitDialog != null) {
            HuifuInitDialog.huifuInitDialog.removeDialog();
            HuifuInitDialog.huifuInitDialog = null;
        }
    }


    /**
     * 申请开通
     */
    public static void showHuifuCodeDialog(Context context, String title, String phone, String roleType, String businessType, String agentName, int freeDay) {
        // As in showPermissionDialog, there is no callback parameter. The six values are forwarded
        // in order, and freeDay is the only int; it is not checked, so 0 or a negative count
        // reaches the constructor as is.
        DialogUtils.closeHuifuCodeDialog();
        HuifuCodeDialog.huifuCodeDialog = new HuifuCodeDialog(context , title, phone, roleType, businessType, agentName, freeDay);
        // Loads straight after construction, with no setDialogInterface step in between.
        HuifuCodeDialog.huifuCodeDialog.loadDialog();
    }

    /**
     * Removes and clears HuifuCodeDialog.huifuCodeDialog; a repeat call finds null and does
     * nothing.
     */
    public static void closeHuifuCodeDialog() {
        if (HuifuCodeDialog.huifuCodeDialog != null) {
            HuifuCodeDialog.huifuCodeDialog.removeDialog();
            HuifuCodeDialog.huifuCodeDialog = null;
        }
    }


    /**
     * 汇付流程
     */
    public static void showHuifuProcessDialog(Context context, RabateBean.InfoBean infoBean, HuifuOpenProcessDialog.DialogInterface dialogInterface) {
        // infoBean is a RabateBean.InfoBean and is forwarded with the context; the instance is
        // kept in HuifuOpenProcessDialog.openProcessDialog.
        DialogUtils.closeHuifuProcessDialog();
        HuifuOpenProcessDialog.openProcessDialog = new HuifuOpenProcessDialog(context ,infoBean);
        HuifuOpenProcessDialog.openProcessDialog.setDialogInterface(dialogInterface);
        HuifuOpenProcessDialog.openProcessDialog.loadDialog();
    }

    /**
     * Removes and nulls HuifuOpenProcessDialog.openProcessDialog; this is the last close helper,
     * and like the others it has no effect when the field is already null.
     */
    public static void closeHuifuProcessDialog() {
        if (HuifuOpenProcessDialog.openProcessDialog != null) {
            HuifuOpenProcessDialog.openProcessDialog.removeDialog();
            HuifuOpenProcessDialog.openProcessDialog = null;
        }
    }






}
