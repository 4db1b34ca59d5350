/*
 * Tests the business-card holder: pinyin sorting with index letters and a side bar, pinning,
 * removing, searching with history, and the card screen's contacts and dial actions. Each test
 * resets the shared backend and logs in one user, then seeds cards straight into backend state
 * with collect. It then opens the holder tab of NameCardsActivity, or the card screen, and waits
 * for rows to arrive. Contacts is a small ContentProvider registered under the contacts authority
 * in the tests that need it, so rows the app writes there can be read back. Test-thread reads of
 * the holder go through held, which locks on the backend.
 */
package com.vellazo.activity;

import static com.vellazo.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.vellazo.R;
import com.vellazo.TestSupport;
import com.vellazo.view.flowlayout.TagFlowLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class NameCardHolderTest {
    private static Backend backend;
    /**
     * The backend's record of the logged-in user; tests edit its holder and icon directly.
     */
    private Backend.User me;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @Before
    public void signIn() throws Exception {
        backend.reset();
        // The token is not needed; later calls work on the backend user record instead.
        TestSupport.login("13800000009");
        me = backend.state.user("13800000009");
    }

    /** Puts a business card of name into the user's holder; a new card unless the seed has one. */
    private Backend.Cert collect(String name, int pinned) {
        // Reuses a seeded business card (scope 3) with that name if one exists, so its seeded
        // details show on the card screen.
        Backend.Cert c = backend.state.certs.stream()
                .filter(x -> x.scope == 3 && x.certificateHolderName.equals(name)).findFirst().orElse(null);
        if (c == null) {
            c = new Backend.Cert();
            // Ids follow the list size, e.g. with seven certs the new card gets "c7" and desCertId
            // "dc7".
            c.certId = "c" + backend.state.certs.size();
            c.desCertId = "d" + c.certId;
            c.scope = 3;
            c.certificateHolderName = name;
            c.certImgUrl = backend.base + "img/6B8E23.png";
            backend.state.certs.add(c);
        }
        Backend.Card h = new Backend.Card();
        h.certId = c.certId;
        h.isPrecedence = pinned;
        // The holder size before adding, so entries are numbered 0, 1, 2 in insertion order.
        h.added = me.holder.size();
        me.holder.add(h);
        return c;
    }

    /** Reads the holder as the backend's handler, which changes it on its own thread, lets it. */
    private Backend.Card held(Backend.Cert c) {
        synchronized (backend) {
            // Returns null once the card has been removed from the holder.
            return me.holder.stream().filter(h -> h.certId.equals(c.certId)).findFirst().orElse(null);
        }
    }

    private RecyclerView openHolder(int rows) throws Exception {
        // The holder is on tab 1; the helper waits until the list has exactly the expected number
        // of rows.
        NameCardsActivity activity = Robolectric.buildActivity(NameCardsActivity.class,
                new Intent().putExtra("Id", 0)).setup().get();
        ((TabLayout) activity.findViewById(R.id.namecards_tab)).getTabAt(1).view.performClick();
        RecyclerView list = activity.findViewById(R.id.nameCardHolder_recycler);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return list;
    }

    private static View row(RecyclerView list, int position) throws Exception {
        // Scrolls first because the list is laid out by the activity itself, and only on-screen
        // positions have a holder.
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.item_namecard_tv)).getText().toString();
    }

    private static void sheet(RecyclerView list, int position, int item) throws Exception {
        // Opens the row's more sheet and clicks the given item in the newest dialog.
        row(list, position).findViewById(R.id.item_namecard_more_imv).performClick();
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
    }

    @Test
    public void holderIsSortedByPinyinWithPinnedOnTopAndSideBarJumps() throws Exception {
        for (String n : new String[]{"张三", "周八", "孙九", "李四", "Amy", "吴十", "赵六", "陈七"}) {
            collect(n, 0);
        }
        // The one pinned card; it sorts above all the others regardless of its letter.
        collect("王五", 1);
        RecyclerView list = openHolder(9);
        List<String> letters = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            View row = row(list, i);
            TextView letter = row.findViewById(R.id.item_namecard_letter_tv);
            letters.add(letter.getVisibility() == View.VISIBLE ? letter.getText().toString() : "-");
            assertEquals(i == 0, row.findViewById(R.id.item_namecard_top_imv).getVisibility() == View.VISIBLE);
        }
        assertEquals("王五", name(row(list, 0)));
        assertEquals("Amy", name(row(list, 1)));
        assertEquals("李四", name(row(list, 3)));
        // Traced: 王五 pinned first with no letter, then Amy A, 陈七 C, 李四 L, 孙九 S, 吴十 W, 张三 Z; 赵六 and
        // 周八 share Z, so their letters are hidden.
        assertEquals("[-, A, C, L, S, W, Z, -, -]", letters.toString());

        // Scrolls back to the top before touching the side bar.
        row(list, 0);
        View bar = ((View) list.getParent()).findViewById(R.id.sb_index);
        // The centre of slot 12 when the bar's height is split into 28 equal slots.
        float y = bar.getHeight() * 12.5f / 28;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
        // Thirty 100 ms steps give the smooth scroll three seconds to settle before the position
        // is read.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The jump lands on position 3, 李四, the first L row.
        assertEquals(3, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void namelessCardIsListedUnderHash() throws Exception {
        collect("李四", 0);
        // A card with an empty name sorts after the lettered rows under "#".
        collect("", 0);
        RecyclerView list = openHolder(2);
        assertEquals("李四", name(row(list, 0)));
        assertEquals("#", ((TextView) row(list, 1).findViewById(R.id.item_namecard_letter_tv)).getText().toString());
    }

    @Test
    public void emptyHolderTextGoesWhenACardArrives() throws Exception {
        ActivityController<NameCardsActivity> screen = Robolectric.buildActivity(NameCardsActivity.class,
                new Intent().putExtra("Id", 0)).setup();
        ((TabLayout) screen.get().findViewById(R.id.namecards_tab)).getTabAt(1).view.performClick();
        View none = screen.get().findViewById(R.id.nameCardHolder_no_tv);
        await(() -> none.getVisibility() == View.VISIBLE);
        collect("李四", 0);
        // Pausing and resuming reloads the holder, which is how the new card shows up.
        screen.pause().resume();
        RecyclerView list = screen.get().findViewById(R.id.nameCardHolder_recycler);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, none.getVisibility());
    }

    /**
     * Returns the sheet's topping item without clicking it, so its label can be checked first.
     */
    private static TextView toppingItem(RecyclerView list, int position) throws Exception {
        row(list, position).findViewById(R.id.item_namecard_more_imv).performClick();
        return ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cardbox_topping);
    }

    @Test
    public void cardIsPinnedAndUnpinned() throws Exception {
        Backend.Cert zhang = collect("张三", 0);
        collect("李四", 0);
        RecyclerView list = openHolder(2);
        // 李四 sorts before 张三 (L before Z), so 张三 is row 1.
        TextView pin = toppingItem(list, 1);
        assertEquals("置顶", pin.getText().toString());
        pin.performClick();
        // Waits for the backend to record the pin and for 张三 to move to the top.
        await(() -> held(zhang).isPrecedence == 1 && name(list.getChildAt(0)).equals("张三"));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.item_namecard_top_imv).getVisibility());

        TextView unpin = toppingItem(list, 0);
        assertEquals("取消置顶", unpin.getText().toString());
        unpin.performClick();
        // Unpinning puts 李四 back at the top.
        await(() -> held(zhang).isPrecedence == 0 && name(list.getChildAt(0)).equals("李四"));
    }

    @Test
    public void removedCardLeavesTheList() throws Exception {
        collect("张三", 0);
        Backend.Cert li = collect("李四", 0);
        RecyclerView list = openHolder(2);
        // Row 0 is 李四, which sorts before 张三.
        sheet(list, 0, R.id.dialog_cardbox_delete);
        await(() -> held(li) == null && list.getAdapter().getItemCount() == 1);
        assertEquals("张三", name(row(list, 0)));
    }

    @Test
    public void holderIsSearchedWithHistory() throws Exception {
        collect("张三", 0);
        collect("李四", 0);
        RecyclerView holder = openHolder(2);
        View bar = ((View) holder.getParent().getParent()).findViewById(R.id.nameCardHolder_search_tv);
        bar.performClick();
        // The search screen's intent is read from the application, not from the activity.
        Intent toSearch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        NameCardSeachActivity2 search = Robolectric.buildActivity(NameCardSeachActivity2.class, toSearch).setup().get();
        EditText et = search.findViewById(R.id.nameCardHolder_search_et);
        et.setText("李");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search action starts the result screen with the typed text as "search".
        Intent toResult = shadowOf(search).getNextStartedActivity();
        assertEquals("李", toResult.getStringExtra("search"));

        NameCardSearchResultActivity result = Robolectric.buildActivity(NameCardSearchResultActivity.class, toResult).setup().get();
        RecyclerView found = result.findViewById(R.id.nameCardseach_result_recycler);
        await(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == 1);
        assertEquals("李四", name(row(found, 0)));

        NameCardSeachActivity2 again = Robolectric.buildActivity(NameCardSeachActivity2.class, toSearch).setup().get();
        TagFlowLayout history = again.findViewById(R.id.fl_search_records);
        // Reopening search shows the previous query as one history tag.
        await(() -> history.getChildCount() == 1);
        history.getChildAt(0).performClick();
        assertEquals("李", shadowOf(again).getNextStartedActivity().getStringExtra("search"));

        NameCardSearchResultActivity none = Robolectric.buildActivity(NameCardSearchResultActivity.class,
                new Intent().putExtra("search", "王")).setup().get();
        await(() -> none.findViewById(R.id.nameCardHolder_no_tv).getVisibility() == View.VISIBLE);
        // With no match the adapter is never set, so it stays null.
        assertNull(((RecyclerView) none.findViewById(R.id.nameCardseach_result_recycler)).getAdapter());
    }

    /** The contacts provider: keeps the rows inserted into it. */
    public static class Contacts extends ContentProvider {
        /**
         * Each inserted ContentValues in order, read by the tests.
         */
        final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // The new row's id is the row count, e.g. the first insert gets id 1.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Every query returns no cursor.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    private NameCardHolderInfoActivity openCard(Backend.Cert card) throws Exception {
        NameCardHolderInfoActivity activity = Robolectric.buildActivity(NameCardHolderInfoActivity.class,
                new Intent().putExtra("certId", card.certId)).setup().get();
        // Waits until the card's name is filled in, which means its details have loaded.
        await(() -> ((TextView) activity.findViewById(R.id.businessCardInfo_name)).getText().length() > 0);
        return activity;
    }

    @Test
    public void cardIsSavedToContacts() throws Exception {
        // Registered under the contacts authority so the app's writes land in this provider.
        Contacts contacts = Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY).get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        NameCardHolderInfoActivity activity = openCard(collect("李四", 0));
        activity.findViewById(R.id.businessCardInfo_btn).performClick();
        List<String> saved = new ArrayList<>();
        for (ContentValues v : contacts.rows) {
            if (v.containsKey(ContactsContract.Data.DATA1)) {
                saved.add(v.getAsString(ContactsContract.Data.DATA1));
            }
        }
        // The DATA1 values in insertion order: name, phone, email and company of the seeded 李四
        // card.
        assertEquals("[李四, 13800000002, lisi@example.com, 样例贸易有限公司]", saved.toString());
    }

    @Test
    public void contactSavedFromTheListCarriesTheHoldersAvatar() throws Exception {
        Contacts contacts = Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY).get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        me.icon = backend.base + "img/C0392B.png";
        // Making the user the card's owner gives the list row the user's icon as its avatar.
        collect("王五", 0).ownerId = me.userId;
        RecyclerView list = openHolder(1);
        ImageView icon = row(list, 0).findViewById(R.id.item_namecard_icon);
        // Waits until the avatar bitmap has loaded with the icon's colour.
        await(() -> icon.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(0, 0) == 0xFFC0392B);
        sheet(list, 0, R.id.dialog_cardbox_maillist);
        byte[] photo = contacts.rows.stream().filter(v -> v.containsKey(ContactsContract.CommonDataKinds.Photo.PHOTO))
                .findFirst().get().getAsByteArray(ContactsContract.CommonDataKinds.Photo.PHOTO);
        Bitmap saved = BitmapFactory.decodeByteArray(photo, 0, photo.length);
        // The saved contact photo is decoded and its centre pixel has the same colour as the
        // avatar.
        assertEquals(0xFFC0392B, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
    }

    @Test
    public void contactsAreNotWrittenWithoutPermission() throws Exception {
        Contacts contacts = Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY).get();
        NameCardHolderInfoActivity activity = openCard(collect("李四", 0));
        activity.findViewById(R.id.businessCardInfo_btn).performClick();
        // Without contacts permission nothing is written and READ_CONTACTS is requested first.
        assertTrue(contacts.rows.isEmpty());
        assertEquals(Manifest.permission.READ_CONTACTS,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void collectedCardDialsItsNumber() throws Exception {
        NameCardHolderInfoActivity activity = openCard(collect("李四", 0));
        assertEquals("样例贸易有限公司", ((TextView) activity.findViewById(R.id.businessCardInfo_companyname)).getText().toString());
        activity.findViewById(R.id.businessCardInfo_phone).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        // Tapping the phone opens the dialler with the card's number rather than calling it.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());
    }
}
