/*
 * Launches the app through its launcher Intent and plays three Dart calls on the app's method
 * channel, checking each reply and the Intent the first one starts.
 */
package com.talvazo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.talvazo.app.Application.DZCFApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  @Test
  public void launcherStartsMainActivityWhoseChannelAnswersDart() {
    MainActivity activity = Start.launch();
    assertSame(activity.getApplication(), DZCFApp.getInstance());
    assertTrue(activity.getIntent().hasCategory(Intent.CATEGORY_LAUNCHER));

    // Replies arrive synchronously because the messenger calls the handler directly: android with
    // a URL answers 0 and views that URL, screenshot answers null, and an unknown method is not
    // implemented.
    assertEquals("reply: 0", Start.call(activity, "android", "https://example.com/a?b=c"));
    Intent view = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertEquals(Uri.parse("https://example.com/a?b=c"), view.getData());
    assertEquals("reply: null", Start.call(activity, "screenshot", null));
    assertEquals("reply: not implemented", Start.call(activity, "share", "x"));
  }
}
