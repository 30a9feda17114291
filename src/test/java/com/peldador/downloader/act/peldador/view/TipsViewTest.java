/*
 * Checks that TipsView adds one dot per page given to setPagerViews and that the dot drawn as
 * selected follows the pager's current item. markedDot finds that dot from the drawable resource
 * Robolectric records for each dot's background.
 */
package com.peldador.downloader.act.peldador.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.peldador.downloader.AppRunner;
import com.peldador.downloader.sing.downloader.forsmule.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppRunner.class)
public class TipsViewTest {

    @Test
    public void showsADotPerPageAndMovesTheMarkedDotWithThePage() {
        TipsView tips = new TipsView(RuntimeEnvironment.getApplication());
        ArrayList<View> pages = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            pages.add(new View(tips.getContext()));
        }
        tips.setPagerViews(pages);
        assertEquals(3, tips.dotLayout.getChildCount());
        assertEquals(0, markedDot(tips));

        tips.pager.setCurrentItem(2);
        // No idling is needed: the marked dot changes as soon as setCurrentItem returns.
        assertEquals(2, markedDot(tips));
    }

    /** The index of the only dot drawn as selected. */
    private static int markedDot(TipsView tips) {
        // Stays -1 when no dot is selected; a second selected dot fails the check below.
        int marked = -1;
        for (int i = 0; i < tips.dotLayout.getChildCount(); i++) {
            int res = shadowOf(tips.dotLayout.getChildAt(i).getBackground()).getCreatedFromResId();
            if (res == R.drawable.home_dial_guide_select_dot) {
                assertEquals(-1, marked);
                marked = i;
            } else {
                // Any dot that is not selected must use the unselected drawable.
                assertEquals(R.drawable.home_dial_guide_unselect_dot, res);
            }
        }
        return marked;
    }
}
