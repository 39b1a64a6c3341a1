/*
 * Shows the activity_test layout and nothing more, with no state, input or result handling.
 */
package com.talvazo.app;

import android.app.Activity;
import android.os.Bundle;

public class TestActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_test);
  }
}
