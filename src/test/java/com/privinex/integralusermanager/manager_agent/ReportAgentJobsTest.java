/*
 * Opens each agent report and ranking screen under Robolectric against a local BackendServer, then
 * checks totals, chart points and the requests sent. setUp signs in as OPERATOR and writes area
 * 500102 into the static AppValue fields, which the screens read as the current area. Because
 * these fields are static, a test that changes them affects only itself, since setUp writes
 * areaCode and areaName again before each test. ys reads the y values of one chart line, and drag
 * turns the area wheel in the picker dialog through touch events.
 */
package com.privinex.integralusermanager.manager_agent;

import static com.privinex.integralusermanager.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.contrarywind.view.WheelView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privinex.integralusermanager.AppTestSupport;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.manager_agent.activity.CellReportActivity;
import com.privinex.integralusermanager.manager_agent.activity.ConsumptionReportActivity;
import com.privinex.integralusermanager.manager_agent.activity.RankCellActivity;
import com.privinex.integralusermanager.manager_agent.activity.RankShopActivity;
import com.privinex.integralusermanager.manager_agent.activity.ScoreInfoActivity;
import com.privinex.integralusermanager.manager_agent.activity.ScoreReportActivity;
import com.privinex.integralusermanager.manager_agent.activity.SettlementReportActivity;
import com.privinex.integralusermanager.manager_agent.activity.ShopReportActivity;
import com.privinex.integralusermanager.manager_agent.activity.UserReportActivity;
import com.privinex.integralusermanager.utils.AppValue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** Agent reports and rankings opened from the My tab (A24-A32); the area is the one the home tab left in AppValue. */
@RunWith(RobolectricTestRunner.class)
public class ReportAgentJobsTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AppTestSupport.startBackend();
        AppTestSupport.signIn(backend, "OPERATOR");
        // Area whose seeded statistics most tests expect; the screens take it from AppValue, not
        // from an intent.
        AppValue.areaCode = "500102";
        AppValue.areaName = "涪陵区";
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * setup() runs create, start and resume, so the screen has begun its first requests when this
     * returns.
     */
    private static Activity open(Class<? extends Activity> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }


    /** The y values of one line of a chart. */
    private static List<Float> ys(Activity a, int chart, int line) {
        List<Float> out = new ArrayList<>();
        // Reads the entries of one data set straight off the chart's LineData in the order they
        // were added, as floats to compare with List.of.
        for (Entry e : ((LineChart) a.findViewById(chart)).getLineData().getDataSets().get(line).entries) out.add(e.getY());
        return out;
    }

    /** Drags the wheel with the finger until the row is in its centre. */
    private static void drag(WheelView wheel, int row) {
        // The finger goes down at the centre of the wheel.
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Each move lifts the finger one pixel and scrolls the wheel, until the wanted row is
        // current; the limit of 5000 steps ends the loop if that row is never reached.
        for (int i = 0; i < 5000 && wheel.getCurrentItem() != row; i++) {
            y--;
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // Released at the last position, so the wheel stays on the row.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 5000, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void a24_shopReportShowsMonthCountsAndDailyCoins() {
        Activity a = open(ShopReportActivity.class);
        assertTrue(AppTestSupport.waitFor(() -> text(a, R.id.tv_shopTotal).equals("42")));
        assertEquals("18", text(a, R.id.tv_activeShop));
        // Daily coin lines for the seeded days: income 300, 520, 0 and spending 120, 0, 80.
        assertTrue(AppTestSupport.waitFor(() -> ys(a, R.id.linechart, 0).equals(List.of(300f, 520f, 0f))));
        assertEquals(List.of(120f, 0f, 80f), ys(a, R.id.linechart, 1));
        BackendServer.Req req = backend.received("/platform/statistics/operator/area/shop_count/in_given_month").get(0);
        // The month is sent as the first day of that month, in the form yyyy-MM-01.
        assertTrue(req.param("month").matches("\\d{4}-\\d{2}-01"));
    }

    @Test
    public void a24_dailyCoinsRunInDayOrder() {
        // Replaces the seed with gapped days: income on days 1 and 3, spending only on day 2.
        backend.db.getAsJsonObject("areaStats").add("shop_points/days_in_month", JsonParser.parseString(
                "{\"500102\": {\"incomePoints\": [{\"day\": \"1\", \"incomePoints\": 300}, {\"day\": \"3\", \"incomePoints\": 520}],"
                        + " \"expPoints\": [{\"day\": \"2\", \"expenditurePoints\": 80}]}}"));
        Activity a = open(ShopReportActivity.class);
        // Missing days are filled with 0 in day order: income 300, 0, 520 and spending 0, 80, 0.
        assertTrue(AppTestSupport.waitFor(() -> ys(a, R.id.linechart, 0).equals(List.of(300f, 0f, 520f))));
        assertEquals(List.of(0f, 80f, 0f), ys(a, R.id.linechart, 1));
    }

    @Test
    public void a24_masterSwitchesTheAreaOfTheReport() {
        Activity a = open(ShopReportActivity.class);
        assertTrue(AppTestSupport.waitFor(() -> text(a, R.id.tv_shopTotal).equals("42")));
        AppTestSupport.quiet(backend);
        a.findViewById(R.id.ll_area).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Row 1 of the area wheel is 渝中区, whose report has 15 shops.
        drag(d.findViewById(R.id.wheelview), 1);
        d.findViewById(R.id.tv_sure).performClick();
        assertTrue(AppTestSupport.waitFor(() -> text(a, R.id.tv_shopTotal).equals("15")));
        // The area label shows the full name of the chosen area.
        assertEquals("重庆市市辖区渝中区", text(a, R.id.tv_area));
    }

    @Test
    public void a25_cellReportShowsExchangeInTenThousandYuan() {
        Activity a = open(CellReportActivity.class);
        assertTrue(AppTestSupport.waitFor(() -> text(a, R.id.tv_cellTotal).equals("9")));
        // The exchange amount is shown in ten thousand yuan, with two decimals.
        assertEquals("123.46", text(a, R.id.tv_amount));
        assertEquals("58", text(a, R.id.tv_count));
        assertTrue(AppTestSupport.waitFor(() -> ys(a, R.id.linechart_amount, 0).equals(List.of(560f, 120f))));
    }

    @Test
    public void a26_userReportShowsRegisteredAndActiveUsers() {
        Activity a = open(UserReportActivity.class);
        assertTrue(AppTestSupport.waitFor(() -> text(a, R.id.tv_amountTotal).equals("1024")));
        assertEquals("356", text(a, R.id.tv_activeUser));
    }

    @Test
    public void a26_subAccountUsesTheMainArea() {
        // A sub-account with no area of its own still gets the main area's 1024 users, has no area
        // arrow and never asks for the franchise area list.
        AppValue.isMaster = false;
        AppValue.areaCode = "";
        Activity a = open(UserReportActivity.class);
        assertTrue(AppTestSupport.waitFor(() -> text(a, R.id.tv_amountTotal).equals("1024")));
        assertEquals(View.GONE, a.findViewById(R.id.iv_area).getVisibility());
        assertTrue(backend.received("/platform/operator/index/get_franchise_area_list").isEmpty());
    }

    @Test
    public void a27_scoreReportShowsIncomeAndExpenseCoins() {
        Activity a = open(ScoreReportActivity.class);
        assertTrue(AppTestSupport.waitFor(() -> text(a, R.id.tv_imcome_score).equals("12.35")));
        assertEquals("8600", text(a, R.id.tv_out_score));
        assertTrue(AppTestSupport.waitFor(() -> ys(a, R.id.linechart, 0).contains(6000f)));
    }

    @Test
    public void a27_incomeIsChartedInAMonthWithMoreSpendingDays() {
        // An extra spending entry on day 2 gives the month more spending days than income days.
        JsonObject day2 = new JsonObject();
        day2.addProperty("day", "2");
        day2.addProperty("expenditurePoints", 300);
        backend.db.getAsJsonObject("areaStats").getAsJsonObject("points/days_in_month").getAsJsonObject("500102")
                .getAsJsonArray("expPoints").add(day2);
        Activity a = open(ScoreReportActivity.class);
        assertTrue(AppTestSupport.waitFor(() -> ys(a, R.id.linechart, 0).contains(6000f)));
        // the coin axis is scaled to the month's coins, not left at the empty chart's 0 to 50
        assertTrue(((LineChart) a.findViewById(R.id.linechart)).getAxisLeft().axisMaximum > 6000f);
    }

    @Test
    public void a27_pieAndListShowTheCoinsOfEachScene() {
        Activity a = open(ScoreReportActivity.class);
        assertTrue(AppTestSupport.waitFor(() -> text(a, R.id.tv_score_total).equals("123456")));
        // Rows read as name(count)|share|coins; 100000 of the 123456 total is 81%.
        assertTrue(AppTestSupport.texts(a.findViewById(R.id.rv_score_list), new StringBuilder()).contains("代理分佣(0)|81%|100000"));
        // rl_out switches to spending: the total becomes 8600, and its one scene holds 100%.
        a.findViewById(R.id.rl_out).performClick();
        assertEquals("8600", text(a, R.id.tv_score_total));
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.texts(a.findViewById(R.id.rv_score_list), new StringBuilder()).contains("佣金结算(0)|100%|8600")));
    }

    @Test
    public void a27_areaWithoutCoinsClearsThePieAndList() {
        Activity a = open(ScoreReportActivity.class);
        assertTrue(AppTestSupport.waitFor(() -> text(a, R.id.tv_score_total).equals("123456")));
        AppTestSupport.quiet(backend);
        a.findViewById(R.id.ll_area).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        drag(d.findViewById(R.id.wheelview), 1);
        d.findViewById(R.id.tv_sure).performClick();
        // Waits for both the new area and its zero total, so the old area's figures are not read.
        assertTrue(AppTestSupport.waitFor(() -> text(a, R.id.tv_area).equals("重庆市市辖区渝中区") && text(a, R.id.tv_score_total).equals("0")));
        String rows = AppTestSupport.texts(a.findViewById(R.id.rv_score_list), new StringBuilder());
        // Scenes stay listed at 0% and 0, and the old 100000 is gone.
        assertTrue(rows.contains("代理分佣(0)|0%|0") && !rows.contains("100000"));
    }

    @Test
    public void a28_consumptionReportChartsYuanAndOrders() {
        Activity a = open(ConsumptionReportActivity.class);
        // One chart holds the amount in yuan, the other the order count.
        assertTrue(AppTestSupport.waitFor(() -> ys(a, R.id.linechart_amount, 0).equals(List.of(1234.5f, 50f))));
        assertEquals(List.of(12f, 3f), ys(a, R.id.linechart_num, 0));
    }

    @Test
    public void a29_settlementReportIsAnEmptyPlaceholder() {
        Activity a = open(SettlementReportActivity.class);
        AppTestSupport.settle(500);
        assertEquals("涪陵区", text(a, R.id.tv_area));
        // After 500 ms the screen shows the AppValue area name and seven points, all 0.
        assertEquals(List.of(0f, 0f, 0f, 0f, 0f, 0f, 0f), ys(a, R.id.linechart, 0));
    }

    @Test
    public void a30_shopRankingShowsPodiumAndLimit() {
        Activity a = open(RankShopActivity.class);
        RecyclerView rv = a.findViewById(R.id.rv_list);
        assertTrue(AppTestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 2));
        assertEquals("幸福小馆", text(a, R.id.tv_username1));
        assertEquals("悦享洗衣店", text(a, R.id.tv_username2));
        // Only two shops rank, so the third podium place shows the placeholder.
        assertEquals("暂无店铺上榜", text(a, R.id.tv_username3));
        AppTestSupport.quiet(backend);
        ((RadioButton) a.findViewById(R.id.rb50)).setChecked(true);
        // Choosing 50 sends a second ranking request, with limit 50.
        assertTrue(AppTestSupport.waitFor(() -> backend.received("/platform/statistics/ranking/area/shop").size() == 2));
        assertEquals("50", backend.received("/platform/statistics/ranking/area/shop").get(1).param("limit"));
    }

    @Test
    public void a31_cellRankingOfAnAreaWithoutEntriesShowsNoRanking() {
        // Area 500103 has no cell ranking entries in the seed.
        AppValue.areaCode = "500103";
        Activity a = open(RankCellActivity.class);
        assertTrue(AppTestSupport.waitFor(() -> !a.findViewById(R.id.rv_list).isShown()));
        assertTrue(a.findViewById(R.id.ll_no_data).isShown());
        assertEquals("暂无排名", text(a, R.id.tv_no_data));
    }

    @Test
    public void a31_cellRankingListsBuildings() {
        Activity a = open(RankCellActivity.class);
        assertTrue(AppTestSupport.waitFor(() -> text(a, R.id.tv_username1).equals("阳光花园")));
        // Only one building ranks, so second place shows the placeholder.
        assertEquals("暂无楼盘上榜", text(a, R.id.tv_username2));
    }

    @Test
    public void a32_coinDetailsCloseWithTheBackButton() {
        Activity a = open(ScoreInfoActivity.class);
        a.findViewById(R.id.rl_finishs).performClick();
        assertTrue(a.isFinishing());
    }
}
