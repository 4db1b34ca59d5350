/*
 * Exercises RecordsDao's per-phone search history under Robolectric: ordering, limits, deletes,
 * separation between two phone numbers, and the data-changed callback.
 */
package com.vellazo.db;

import static org.junit.Assert.assertEquals;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RecordsDaoTest {

    @Test
    public void keepsOrdersAndClearsEachUsersHistory() {
        RecordsDao dao = new RecordsDao(RuntimeEnvironment.getApplication(), "13800000000");
        RecordsDao other = new RecordsDao(RuntimeEnvironment.getApplication(), "certifi13800000000");
        // A one-cell array lets the lambda count callbacks. The expected 6 is four adds, one
        // delete and one clear; the add on other is not counted because no listener is set on it.
        int[] changes = {0};
        dao.setNotifyDataChanged(() -> changes[0]++);

        dao.addRecords("张三");
        dao.addRecords("li's");
        dao.addRecords("王五");
        dao.addRecords("张三");
        other.addRecords("驾驶证");
        // Newest first. Re-adding 张三 moves it to the front instead of storing it twice, and li's
        // checks that an apostrophe is stored intact.
        assertEquals(Arrays.asList("张三", "王五", "li's"), dao.getRecordsByNumber(8));
        assertEquals(Arrays.asList("张三", "王五"), dao.getRecordsByNumber(2));

        dao.deleteRecord("王五");
        assertEquals(Arrays.asList("张三", "li's"), dao.getRecordsByNumber(8));
        dao.deleteUsernameAllRecords();
        assertEquals(Collections.emptyList(), dao.getRecordsByNumber(8));
        assertEquals(Collections.singletonList("驾驶证"), other.getRecordsByNumber(8));
        assertEquals(6, changes[0]);

        dao.removeNotifyDataChanged();
        dao.addRecords("x");
        // After removeNotifyDataChanged the add still runs, but the counter stays at 6.
        assertEquals(6, changes[0]);
        dao.closeDatabase();
        other.closeDatabase();
    }
}
