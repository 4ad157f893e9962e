package cn.garlania.com.jimlib.activity;

import androidx.appcompat.app.AppCompatActivity;

/** Base of the chat library's own screens (report, blacklist). */
public class BaseActivity extends AppCompatActivity {
}
