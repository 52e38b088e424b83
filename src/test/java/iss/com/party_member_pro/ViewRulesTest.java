/*
 * Checks two of the app's views inside a bare Activity. MulBranchChoiceAdapter shows a branch tree
 * whose rows open and close on click, and in which one node can be selected. SendCodeButton
 * refuses clicks while it counts down from 60 s and comes back once the count is over.
 */
package iss.com.party_member_pro;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import iss.com.party_member_pro.adapter.MulBranchChoiceAdapter;
import iss.com.party_member_pro.view.SendCodeButton;
import iss.com.party_member_pro.view.multiple_list.Node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rules of the app's own views that the branch choices and the SMS-code screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class ViewRulesTest {

    /**
     * Builds a tree node; in the tree below, only the top node has pId 0.
     */
    private static Node node(int id, int pId, String name) {
        Node n = new Node();
        n.setId(id);
        n.setpId(pId);
        n.setName(name);
        return n;
    }

    /**
     * The RecyclerView creates row views only on layout, and getChildAt() needs them, so the test
     * lays it out by hand at 480 by 800 after a click changes the rows.
     */
    private static void layout(RecyclerView tree) {
        tree.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        tree.layout(0, 0, 480, 800);
    }

    @Test
    public void branchTreeExpandsCollapsesAndSelectsOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView tree = new RecyclerView(activity);
        tree.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(tree);
        List<Node> nodes = new ArrayList<>();
        nodes.add(node(1, 0, "党委"));
        nodes.add(node(2, 1, "第一支部"));
        nodes.add(node(3, 1, "第二支部"));
        nodes.add(node(4, 2, "第一小组"));
        // Node 1 is at the top, nodes 2 and 3 sit under it, and node 4 sits under node 2.
        MulBranchChoiceAdapter adapter = new MulBranchChoiceAdapter(tree, activity, nodes, 1);
        tree.setAdapter(adapter);
        layout(tree);
        assertEquals(3, adapter.getItemCount()); // the root is open, its children closed
        List<String> clicked = new ArrayList<>();
        adapter.setOnTreeNodeClickListener((n, position) -> clicked.add(n.getName()));

        // Row 1 is node 2, the first child under the open root.
        tree.getChildAt(1).performClick(); // opens 第一支部
        layout(tree);
        assertEquals(4, adapter.getItemCount());
        // Closing the root hides nodes 2, 3 and 4 together, although node 4 sat one level deeper.
        tree.getChildAt(0).performClick(); // closes the root: its whole subtree goes
        assertEquals(1, adapter.getItemCount());
        assertEquals("[第一支部, 党委]", clicked.toString());

        // Selecting position 0 must leave exactly one node with isSingle set, and that node is the
        // root.
        adapter.setSelectedPosition(0);
        long selected = adapter.getAllNodes().stream().filter(n -> n.isSingle).count();
        assertEquals(1, selected);
        assertTrue(adapter.getAllNodes().get(0).isSingle);
    }

    @Test
    public void sendCodeButtonCountsDownThenCanBePressedAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SendCodeButton button = new SendCodeButton(activity);
        // Counts how often the button asks for a code; the listener starts the count-down itself,
        // as a screen does after sending.
        int[] asked = {0};
        button.setTimeListener(new SendCodeButton.SendCodeButtonListener() {
            @Override
            public void onClickSendValidateButton() {
                asked[0]++;
                button.startTickWork();
            }

            @Override
            public void onTick(int seconds) {
            }
        });
        button.performClick();
        assertEquals("60秒后重发", button.getText().toString());
        assertFalse(button.isEnabled());
        button.performClick(); // no second code while counting down
        // 30 s of looper clock take the count from 60 down to 30.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("30秒后重发", button.getText().toString());
        // 31 s more make 61 s in all, past the end of the 60 s count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(button.isEnabled());
        assertEquals("获取验证码", ((TextView) button).getText().toString());
        button.performClick();
        // Two asks, the first click and this one: the click during the count-down never reached
        // the listener.
        assertEquals(2, asked[0]);
    }
}
