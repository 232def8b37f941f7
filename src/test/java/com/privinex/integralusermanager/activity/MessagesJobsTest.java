/*
 * Drives the message list, the study list, the franchise-policy screen, the customer-service
 * screen and the merchant home's unread badge under Robolectric, against a BackendServer started
 * fresh for each test. Each test signs in as one role, opens a screen with open(), and then taps
 * views. It checks results three ways: by waiting on the list adapter or on text shown in the
 * window, by reading the requests the server recorded, and by reading the server's stored tables.
 * row() lays the RecyclerView out before any tap on a row, because view holders only exist after a
 * layout. The detail screens set AppValue.finish to 1, so setUp resets it to -1 and tests wait for
 * it to change.
 */
package com.privinex.integralusermanager.activity;

import static com.privinex.integralusermanager.AppTestSupport.lastToast;
import static com.privinex.integralusermanager.AppTestSupport.startNext;
import static com.privinex.integralusermanager.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.privinex.integralusermanager.AppTestSupport;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_shop.activity.ShopMainActivity;
import com.privinex.integralusermanager.manager_user.activity.ComplaintAddActivity;
import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.DialogUtils;

import com.ycuwq.datepicker.date.DatePicker;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** In-site messages, the study centre, the franchise policy, customer service and the unread badges. */
@RunWith(RobolectricTestRunner.class)
public class MessagesJobsTest {

    /**
     * A new server for each test; the read, pin and delete checks look straight into its tables.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AppTestSupport.startBackend();
        // Resetting to -1 means a wait on AppValue.finish == 1 can only pass when a screen sets it
        // during this test.
        AppValue.finish = -1;
    }

    @After
    public void tearDown() {
        // Closes any tips dialog DialogUtils still holds so it does not carry into the next test,
        // then stops the server.
        DialogUtils.closeTipsDialog1();
        backend.stop();
    }

    @Test
    public void messagesListAndSearchByTitle() throws InterruptedException {
        AppTestSupport.signIn(backend, "USER");
        Activity notice = open(NoticeActivity.class);
        RecyclerView list = notice.findViewById(R.id.rv_list);
        // Two rows means the first get_text_list request has been answered, so the search request
        // checked below is index 1 of the received list.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2));
        assertShows(notice, "金币到账", "优惠券即将过期");

        AppTestSupport.quiet(backend);
        ((EditText) notice.findViewById(R.id.et_search)).setText("优惠");
        notice.findViewById(R.id.tv_search).performClick();
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1));
        // Reading the title param from the request the server received shows the search term went
        // to the server rather than filtering locally.
        assertEquals("优惠", backend.received("/platform/communal/message/get_text_list").get(1).param("title"));
    }

    @Test
    public void searchRightAfterTheListShowsIsSent() {
        AppTestSupport.signIn(backend, "USER");
        Activity notice = open(NoticeActivity.class);
        RecyclerView list = notice.findViewById(R.id.rv_list);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2));

        // the refresh ends on the looper's clock while well under 1 s of the wall clock passes:
        // the same URL with another body is not a repeat
        AppTestSupport.settle(1100);
        ((EditText) notice.findViewById(R.id.et_search)).setText("优惠");
        // This click is the second get_text_list request; if it were dropped, the count would stay
        // at 2 and the wait below would fail.
        notice.findViewById(R.id.tv_search).performClick();
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1));
        assertEquals("优惠", backend.received("/platform/communal/message/get_text_list").get(1).param("title"));
    }

    @Test
    public void messagesAreFilteredByThePickedDates() throws ReflectiveOperationException {
        AppTestSupport.signIn(backend, "USER");
        Activity notice = open(NoticeActivity.class);
        RecyclerView list = notice.findViewById(R.id.rv_list);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2));

        AppTestSupport.quiet(backend);
        // tv_select opens the date dialog. The DatePicker's private listener field is read by
        // reflection so the test can report a picked date without scrolling the wheels.
        notice.findViewById(R.id.tv_select).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Field wheels = DatePicker.class.getDeclaredField("listener");
        wheels.setAccessible(true);
        DatePicker.OnDateSelectedListener picked = (DatePicker.OnDateSelectedListener) wheels.get(dialog.findViewById(R.id.datePicker));
        // The same date is given for the start and, after tv_endDate switches which field the
        // listener fills, for the end, so only one of the two messages falls inside the range.
        picked.onDateSelected(2024, 5, 3);
        dialog.findViewById(R.id.tv_endDate).performClick();
        picked.onDateSelected(2024, 5, 3);
        dialog.findViewById(R.id.tv_sure).performClick();

        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1));
        assertShows(notice, "优惠券即将过期");
        // The month passed to the listener appears unchanged, zero-padded, in startTime, so the
        // listener takes months as 1-based.
        assertEquals("2024-05-03", backend.received("/platform/communal/message/get_text_list").get(1).param("startTime"));
    }

    @Test
    public void messageIsPinnedMarkedReadAndDeleted() throws InterruptedException {
        AppTestSupport.signIn(backend, "USER");
        Activity notice = open(NoticeActivity.class);
        RecyclerView list = notice.findViewById(R.id.rv_list);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2));

        AppTestSupport.quiet(backend);
        // Pinning row 1 moves it to position 0; the wait checks both the title now at row 0 and
        // that this row shows ll_not_top.
        row(list, 1).findViewById(R.id.ll_top).performClick();
        assertTrue(waitFor(() -> ((TextView) row(list, 0).findViewById(R.id.tv_name)).getText().toString().equals("优惠券即将过期")
                && row(list, 0).findViewById(R.id.ll_not_top).getVisibility() == View.VISIBLE));
        AppTestSupport.quiet(backend);
        row(list, 0).findViewById(R.id.ll_read).performClick();
        assertTrue(waitFor(() -> row(list, 0).findViewById(R.id.ll_read).getVisibility() == View.GONE));
        // The read flag is checked on the server's record for m2, the message pinned above.
        assertEquals(1, backend.find("messages", "id", "m2").get("isRead").getAsInt());

        AppTestSupport.quiet(backend);
        row(list, 0).findViewById(R.id.ll_delete).performClick();
        // Tapping delete only opens a confirmation dialog; the record is removed only after
        // tv_sure1 is tapped.
        assertTrue(AppTestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new StringBuilder())
                .contains("是否删除此条公告？"));
        AppTestSupport.quiet(backend);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure1).performClick();
        assertTrue(waitFor(() -> "删除成功".equals(lastToast())));
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1));
        // find returns null once the server no longer holds a record with that id.
        assertEquals(null, backend.find("messages", "id", "m2"));
    }

    @Test
    public void openingAnUnreadMessageMarksItRead() {
        // A merchant has exactly one message, so row 0 is the unread one whose id the change_read
        // request must carry.
        AppTestSupport.signIn(backend, "MERCHANT");
        Activity notice = open(NoticeActivity.class);
        RecyclerView list = notice.findViewById(R.id.rv_list);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1));
        row(list, 0).findViewById(R.id.tv_info).performClick();
        // startNext builds the activity the click started, so the info screen runs its own loading
        // and read marking.
        Activity info = startNext(notice);

        assertTrue(info instanceof NoticeInfoActivity);
        assertShows(info, "新订单", "2024-05-02");
        // The info screen sets AppValue.finish to 1; the test waits for that before it reads the
        // change_read requests.
        assertTrue(waitFor(() -> AppValue.finish == 1));
        assertEquals("m3", backend.received("/platform/communal/message/change_read").get(0).param("id"));
        assertEquals(1, backend.find("messages", "id", "m3").get("isRead").getAsInt());
    }

    @Test
    public void studyListOpensAnArticleAndMarksItRead() {
        AppTestSupport.signIn(backend, "PROPERTY");
        Activity study = open(StudyActivity.class);
        RecyclerView list = study.findViewById(R.id.rv_list);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2));
        assertShows(study, "新手入门：如何使用金币", "优惠券使用规则");
        // Tapping ll_item on the first row opens that article, which must mark st1 as read on the
        // server.
        row(list, 0).findViewById(R.id.ll_item).performClick();
        Activity info = startNext(study);

        assertTrue(info instanceof StudyInfoActivity);
        assertShows(info, "新手入门：如何使用金币");
        assertTrue(waitFor(() -> AppValue.finish == 1));
        assertEquals(1, backend.find("studies", "id", "st1").get("isRead").getAsInt());
    }

    @Test
    public void unreadStudyRowDrawsItsTitleBesideTheDot() {
        AppTestSupport.signIn(backend, "USER");
        Activity study = open(StudyActivity.class);
        RecyclerView list = study.findViewById(R.id.rv_list);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2));
        View unread = row(list, 0);

        // The unread dot must be visible. The title must still get a non-zero width beside it, and
        // the second row must start within the first 1000 px of the 4000 px layout, so the dot
        // does not squeeze out the title or stretch the row.
        assertEquals(View.VISIBLE, unread.findViewById(R.id.iv_round).getVisibility());
        assertTrue(unread.findViewById(R.id.tv_title).getWidth() > 0);
        assertTrue(list.findViewHolderForAdapterPosition(1).itemView.getTop() < 1000);
    }

    @Test
    public void franchisePolicyShows() {
        AppTestSupport.signIn(backend, "OPERATOR");
        Activity join = open(JoinInfoActivity.class);
        assertShows(join, "区域加盟政策", "2024-03-01");
        // The error tips block stays hidden once the policy has loaded.
        assertEquals(View.GONE, join.findViewById(R.id.ll_error_tips).getVisibility());
    }

    @Test
    public void customerServiceCallsAndOpensComplaints() {
        AppTestSupport.signIn(backend, "USER");
        Activity customer = open(CustomerActivity.class);
        customer.findViewById(R.id.tv_userPhone_p).performClick();
        // This user's property card has no phone number, so tapping it only shows a toast and
        // starts no call.
        assertEquals("需要呼叫的手机号不存在", lastToast());
        customer.findViewById(R.id.tv_userPhone_plat).performClick();
        // Tapping the platform phone opens a choice dialog; confirming it starts an activity whose
        // data is a tel: URI.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();   // 呼叫 is preselected
        assertEquals("tel:13800000000", shadowOf(customer).getNextStartedActivity().getDataString());

        // a suggestion to the property is opened as a suggestion (the extras are read as ints)
        customer.findViewById(R.id.tv_suggestion_p).performClick();
        Intent suggestion = shadowOf(customer).getNextStartedActivity();
        // getIntExtra with a default of 1 returns 2 only if the extra was stored as an int; a
        // String extra would yield the default.
        assertEquals(2, suggestion.getIntExtra("operType", 1));
        assertEquals(2, suggestion.getIntExtra("complaintType", 1));
        // the platform card's complaint opens the complaint screen (no crash on a missing intent)
        customer.findViewById(R.id.tv_complaint_plat).performClick();
        Intent complaint = shadowOf(customer).getNextStartedActivity();
        // The component is read from the started intent without building the activity, so the
        // complaint form does not run here.
        assertEquals(ComplaintAddActivity.class.getName(), complaint.getComponent().getClassName());
        assertEquals(4, complaint.getIntExtra("complaintType", 1));
    }

    @Test
    public void platformSuggestionOpensTheSuggestionForm() {
        AppTestSupport.signIn(backend, "USER");
        Activity customer = open(CustomerActivity.class);
        customer.findViewById(R.id.tv_suggestion_plat).performClick();

        Activity form = startNext(customer);
        assertTrue(form instanceof ComplaintAddActivity);
        // The tv_title1 text and the checked rb2 show that the form opened in suggestion mode.
        assertEquals("建议", AppTestSupport.text(form, R.id.tv_title1));
        assertTrue(((RadioButton) form.findViewById(R.id.rb2)).isChecked());
    }

    @Test
    public void propertyComplaintOpensTheComplaintFormForAnyRole() {
        AppTestSupport.signIn(backend, "PROPERTY");
        Activity customer = open(CustomerActivity.class);
        customer.findViewById(R.id.tv_complaint_p).performClick();

        Activity form = startNext(customer);
        assertTrue(form instanceof ComplaintAddActivity);
        // operType is read from the form's own intent with a default of 0, so a missing extra
        // fails the check.
        assertEquals(1, form.getIntent().getIntExtra("operType", 0));
    }

    @Test
    public void noticeBadgeStaysWhenNoStudyIsUnread() throws InterruptedException {
        // Every study is marked read before sign-in, so the study tips total is zero; the badge
        // must still show the message count.
        for (JsonElement e : backend.table("studies")) e.getAsJsonObject().addProperty("isRead", 1);
        AppTestSupport.signIn(backend, "MERCHANT");
        Activity main = Robolectric.buildActivity(ShopMainActivity.class).setup().get();
        AppTestSupport.quiet(backend);
        AppTestSupport.settle(100);
        // The rb_my tab is the one whose opening sends both tips_total requests waited on below.
        main.findViewById(R.id.rb_my).performClick();

        assertTrue(waitFor(() -> backend.received("/platform/communal/study/tips_total").size() > 0
                && backend.received("/platform/communal/message/tips_total").size() > 0));
        TextView badge = main.findViewById(R.id.tv_notice_num);
        // The badge shows 1, the merchant's one unread message.
        assertTrue(waitFor(() -> badge.getVisibility() == View.VISIBLE && "1".equals(badge.getText().toString())));
        // Settling another 300 ms and checking again catches a later response that would hide the
        // badge after it first appeared.
        AppTestSupport.settle(300);
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    private static <T extends Activity> T open(Class<T> cls) {
        // An empty Intent gives screens that read extras a non-null intent to read from.
        T a = Robolectric.buildActivity(cls, new Intent()).setup().get();
        // settle(100) gives the screen's start-up work time to run before the caller taps
        // anything.
        AppTestSupport.settle(100);
        return a;
    }

    /** The row view at that position, laid out. */
    private static View row(RecyclerView list, int position) {
        // Measuring and laying out at a fixed 1080 by 4000 px makes the RecyclerView bind holders
        // for its rows; the 4000 px height fits every row these tests use. Without a layout,
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void assertShows(Activity activity, String... texts) {
        for (String text : texts) {
            // Each text is waited for on its own, and the failure names the first text that is
            // missing; texts() gathers the text under the window's decor view into one string.
            assertTrue("not shown: " + text, waitFor(() ->
                    AppTestSupport.texts(activity.getWindow().getDecorView(), new StringBuilder()).contains(text)));
        }
    }
}
