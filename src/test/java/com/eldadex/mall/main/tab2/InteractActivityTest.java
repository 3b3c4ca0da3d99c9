/*
 * Exercises the comment screen for one news post, opened with its id in the news_id extra. The
 * title reports the comment count. Sending needs non-empty text and a signed-in user; a stored
 * comment appears at the top of the list and in the server's comments array. A post id the server
 * does not know gives a zero count and the no-data layout.
 */
package com.eldadex.mall.main.tab2;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.eldadex.mall.AppTestBase;
import com.eldadex.mall.R;
import com.eldadex.mall.main.tab2.dynamic.interact.InteractActivity;
import com.eldadex.mall.main.user.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class InteractActivityTest extends AppTestBase {

    /**
     * Opens the comment screen for the given post id, passed as the news_id extra.
     */
    private InteractActivity start(String newsId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), InteractActivity.class).putExtra("news_id", newsId);
        return Robolectric.buildActivity(InteractActivity.class, i).setup().get();
    }

    /**
     * The title holds the comment count; the tests wait on its text to know a load has finished.
     */
    private static String title(Activity a) {
        return text(a, R.id.mTvTitle);
    }

    @Test
    public void commentsAreListedAndASignedInUsersCommentIsStored() {
        InteractActivity a = start("1");
        RecyclerView rv = a.findViewById(R.id.mRecyclerView);
        // A loaded post's title puts spaces around the count, as in "互动( 2 )".
        waitFor(() -> title(a).equals("互动( 2 )"));
        assertEquals("已经下单了", text(row(rv, 0), R.id.mTvContents));
        assertEquals("测试用户", text(row(rv, 0), R.id.mTvName));

        signIn("1");
        // Sending with an empty box only shows a toast and stores nothing.
        a.findViewById(R.id.mTvSend).performClick();
        waitForToast("输入内容不能为空");

        EditText box = a.findViewById(R.id.mEtContents);
        box.setText("质量不错");
        a.findViewById(R.id.mTvSend).performClick();
        // A stored comment raises the title count by one, clears the box and is shown first in the
        // list.
        waitFor(() -> title(a).equals("互动( 3 )"));
        assertEquals("", box.getText().toString());
        assertEquals("质量不错", text(row(rv, 0), R.id.mTvContents));
        // The stored comment carries the signed-in user's id, "1".
        assertEquals("1", s(find("comments", "contents", "质量不错"), "user_id"));
    }

    @Test
    public void signedOutSendOpensLoginAndAMissingPostShowsNoData() {
        InteractActivity a = start("1");
        waitFor(() -> title(a).equals("互动( 2 )"));
        ((EditText) a.findViewById(R.id.mEtContents)).setText("hi");
        a.findViewById(R.id.mTvSend).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Signed out, send opens the login screen; the store still holds its three comments, so
        // nothing was added.
        assertEquals(3, server.db().getAsJsonArray("comments").size());

        InteractActivity missing = start("99");
        // For an unknown post the title is written without spaces, "互动(0)".
        waitFor(() -> title(missing).equals("互动(0)"));
        assertEquals(View.VISIBLE, missing.findViewById(R.id.layNoData).getVisibility());
    }
}
