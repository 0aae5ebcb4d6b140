/*
 * Checks that the application object serves as the static context, that its preferences are the
 * private file named after the package, and that a value written there is read back through
 * SharedData.
 */
package com.vellaria.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyAppTest {

    @Test
    public void startsWithItsPreferencesAndContext() {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        assertSame(app, MyApp.context());
        assertSame(app.getSharedPreferences("com.vellaria.cleaner", Context.MODE_PRIVATE), MyApp.sharedPreferences());
        MyApp.sharedPreferences().edit().putInt("notification_times", 2).commit();
        assertEquals(2, com.vellaria.cleaner.data.SharedData.getNotificationTimes());
    }
}
