/*
 * Checks the ranking entry screen: its title follows the "type" extra and its back view finishes
 * it. Without a logged-in user it finishes at once and starts the login screen.
 */
package com.telnenix.master.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.telnenix.master.R;
import com.telnenix.master.activity.LoginActivity;
import com.telnenix.master.activity.rank.RankEntranceActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RankEntryTest extends SocialTestBase {

    /**
     * Launches the screen with the given type as a string extra.
     */
    private static RankEntranceActivity open(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankEntranceActivity.class);
        intent.putExtra("type", type);
        return launch(RankEntranceActivity.class, intent);
    }

    @Test
    public void boundTitleFollowsTheTypeAndBackCloses() throws Exception {
        login(addUser("13900000071", "pw123456"));
        // "stat" yields the statistics title, while an empty type yields the ranking title.
        assertEquals("考研志愿统计", ((TextView) open("stat").findViewById(R.id.title)).getText().toString());
        RankEntranceActivity ranking = open("");
        assertEquals("考研志愿排名", ((TextView) ranking.findViewById(R.id.title)).getText().toString());
        ranking.findViewById(R.id.backview).performClick();
        assertTrue(ranking.isFinishing());
    }

    @Test
    public void withoutAUserItSendsToLogin() {
        // No login call comes before this launch, so no user is signed in.
        RankEntranceActivity a = open("");
        assertTrue(a.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
