/*
 * Tests of the certificate list screens for user 13800000001, whose seeded data holds a degree
 * certificate and a coupon. CertificateList1Activity shows one group's certificates ten at a time,
 * with an add entry on the last row loaded and a search that filters the group.
 * CertificateListActivity shows every certificate with a badge, and CertifiSeachActivity records
 * searches in a history and opens a results screen. pullUp drives the refresh layout's load-more
 * through the looper's clock, and noMoreData reads the layout's end-of-list flag by reflection.
 * Two tests check that paging starts over after a reload on return or after a new search.
 */
package com.vellazo.activity;

import static com.vellazo.TestSupport.await;
import static com.vellazo.TestSupport.login;
import static com.vellazo.activity.CertTests.addCert;
import static com.vellazo.activity.CertTests.count;
import static com.vellazo.activity.CertTests.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.vellazo.R;
import com.vellazo.db.RecordsDao;
import com.vellazo.view.flowlayout.TagFlowLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class CertificateListActivityTest {
    /** Seeded with an issued degree certificate and a coupon. */
    private static final String PHONE = "13800000001";

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Before
    public void signIn() throws Exception {
        Backend.start().reset();
        login(PHONE);
    }

    /** A group's certificates ten at a time, loading more until there is no more, the add entry on the last row, and the search. */
    @Test
    public void groupListPagesAndSearches() throws Exception {
        String fifth = null;
        for (int i = 0; i < 12; i++) {
            String number = addCert(PHONE, 4, true, "行驶证", "").certificateNumber;
            // Keeps the number of the fifth certificate added (i = 4), which is NO- followed by
            // four digits from CertTests' serial, for the search below.
            fifth = i == 4 ? number : fifth;
        }
        Intent intent = new Intent().putExtra("groupId", 4).putExtra("groupName", "行驶证");
        CertificateList1Activity activity = Robolectric.buildActivity(CertificateList1Activity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.certificatelist_recycler);
        SmartRefreshLayout refresh = activity.findViewById(R.id.certificatelist_refresh);
        await(() -> count(list) == 10);
        // With only ten rows loaded, row 9 is the last one and carries the add entry.
        assertEquals(View.VISIBLE, row(list, 9).findViewById(R.id.item_cerlist_certificate_ll).getVisibility());
        pullUp(refresh);
        await(() -> count(list) == 12);
        pullUp(refresh);
        // The second pull-up finds nothing past twelve, so the layout is marked as having no more
        // data and the count stays at twelve.
        assertTrue(noMoreData(refresh));
        assertEquals(12, count(list));
        for (int i = 0; i < 12; i++) {
            // Once the end is reached, only the final row (11) shows the add entry, and rows 0 to
            // 10 hide it.
            assertEquals("row " + i, i == 11 ? View.VISIBLE : View.GONE, row(list, i).findViewById(R.id.item_cerlist_certificate_ll).getVisibility());
        }
        row(list, 11).findViewById(R.id.item_cerlist_certificate_ll).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddCertificateActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(4, add.getIntExtra("groupId", 0));

        EditText search = activity.findViewById(R.id.certificatelist_search_et);
        search.setText(fifth);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Searching the fifth certificate's number leaves exactly one row, which opens the detail
        // screen.
        await(() -> count(list) == 1);
        row(list, 0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CertificateInfoActivity.class.getName(), detail.getComponent().getClassName());

        search.setText("没有这个证件");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search with no match empties the list and shows the not-found text in its place.
        await(() -> count(list) == 0);
        TextView none = activity.findViewById(R.id.certificatelist_no_tv);
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals("没有找到相关证件", none.getText().toString());
    }

    /** Once the list has reached its end, the list reloaded on return still loads its later pages. */
    @Test
    public void groupListLoadsLaterPagesAfterReturn() throws Exception {
        for (int i = 0; i < 12; i++) {
            addCert(PHONE, 4, true, "行驶证", "");
        }
        ActivityController<CertificateList1Activity> group = Robolectric.buildActivity(CertificateList1Activity.class,
                new Intent().putExtra("groupId", 4).putExtra("groupName", "行驶证")).setup();
        RecyclerView list = group.get().findViewById(R.id.certificatelist_recycler);
        SmartRefreshLayout refresh = group.get().findViewById(R.id.certificatelist_refresh);
        await(() -> count(list) == 10);
        pullUp(refresh);
        await(() -> count(list) == 12);
        pullUp(refresh);
        // The reload on return drops back to the first ten rows; the next pull-up reaching twelve
        // shows that the end-of-list state was cleared.
        group.pause().resume();
        await(() -> count(list) == 10);
        pullUp(refresh);
        await(() -> count(list) == 12);
    }

    /** Once the list has reached its end, a new search still loads its later pages. */
    @Test
    public void newSearchLoadsItsLaterPages() throws Exception {
        for (int i = 0; i < 12; i++) {
            addCert(PHONE, 4, true, "行驶证", "");
        }
        CertificateListActivity activity = Robolectric.buildActivity(CertificateListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.certificatelist_recycler);
        SmartRefreshLayout refresh = activity.findViewById(R.id.certificatelist_refresh);
        await(() -> count(list) == 10);
        pullUp(refresh);
        // The all-certificates list holds the twelve added plus the two seeded, so the first
        // pull-up brings it from ten to fourteen.
        await(() -> count(list) == 14);
        pullUp(refresh);
        EditText search = activity.findViewById(R.id.certificatelist_search_et);
        search.setText("行驶证");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search for 行驶证 matches only the twelve added, ten of them on its first page, and its
        // own pull-up must still load the remaining two.
        await(() -> count(list) == 10);
        pullUp(refresh);
        await(() -> count(list) == 12);
    }

    /** Every certificate of the user, each with its badge; the coupon opens as a coupon. */
    @Test
    public void allCertificatesWithBadges() throws Exception {
        CertificateListActivity activity = Robolectric.buildActivity(CertificateListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.certificatelist_recycler);
        await(() -> count(list) == 2);
        assertEquals("咖啡兑换券", name(list, 0));
        // The coupon comes first and shows no badge, while the degree shows 匿名. Tapping the coupon
        // starts a screen with scope 5.
        assertEquals("", badge(list, 0));
        assertEquals("学士学位证书", name(list, 1));
        assertEquals("匿名", badge(list, 1));
        row(list, 0).performClick();
        assertEquals(5, shadowOf(activity).getNextStartedActivity().getIntExtra("scope", 0));
    }

    /** The search is kept in the history, its results open the detail. */
    @Test
    public void searchKeepsHistoryAndOpensResult() throws Exception {
        Backend backend = Backend.start();
        CertifiSeachActivity activity = Robolectric.buildActivity(CertifiSeachActivity.class).setup().get();
        EditText search = activity.findViewById(R.id.nameCardHolder_search_et);
        search.setText("学士");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TagFlowLayout tags = activity.findViewById(R.id.fl_search_records);
        await(() -> tags.getChildCount() == 1);
        // The history lives in a RecordsDao named certifi followed by the phone, and the search
        // comes back as its first entry.
        List<String> history = new RecordsDao(RuntimeEnvironment.getApplication(), "certifi" + PHONE).getRecordsByNumber(8);
        assertEquals("学士", history.get(0));
        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals("学士", results.getStringExtra("search"));

        // The results screen is built from the intent the search screen started, which carries the
        // search text.
        CertifiSeachResultActivity result = Robolectric.buildActivity(CertifiSeachResultActivity.class, results).setup().get();
        RecyclerView list = result.findViewById(R.id.nameCardseach_result_recycler);
        await(() -> count(list) == 1);
        row(list, 0).performClick();
        Intent detail = shadowOf(result).getNextStartedActivity();
        assertEquals(CertificateInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(backend.state.certs.stream().anyMatch(c -> c.certId.equals(detail.getStringExtra("certId"))
                && c.certificateName.equals("学士学位证书")));
    }

    /** Pulls the list up for more; the layout's animations run on a second of the looper's clock, step by step. */
    private static void pullUp(SmartRefreshLayout refresh) {
        // autoLoadMore must report that it started; the twenty steps of 50 ms then run a second of
        // the layout's animations on the main looper, one step at a time.
        assertTrue(refresh.autoLoadMore());
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static boolean noMoreData(SmartRefreshLayout refresh) {
        try {
            // The flag is a private field declared on
            // com.scwang.smart.refresh.layout.SmartRefreshLayout, so it is looked up there.
            // getBoolean needs refresh to be an instance of that class, and a missing field or
            // denied access fails the test with AssertionError.
            Field field = com.scwang.smart.refresh.layout.SmartRefreshLayout.class.getDeclaredField("mFooterNoMoreData");
            field.setAccessible(true);
            return field.getBoolean(refresh);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String name(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.item_cerlist_name_tv)).getText().toString();
    }

    private static String badge(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.item_cerlist_anonymous_type)).getText().toString();
    }
}
