/*
 * Tests the sticker picker that the editor starts for a result with request code 21. The picker is
 * a pager of seven category tabs, each a fragment whose grid lists asset paths of the form
 * folder/folderN.png. openStickers builds the picker from the editor's own intent and keeps both
 * the intent and the editor in static fields, so a test can later hand the picker's outcome back
 * through receiveResult. The chosen sticker comes back in the static
 * EditImageActivity.assetBitmap, while the result is handed back with no data.
 */
package com.lornevex.FaceMaskActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.lornevex.facemaskphotoeditor.AppFlow;
import com.lornevex.facemaskphotoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StickerTabTest {

    /**
     * Set by openStickers and read after the picker closes; every test calls openStickers first,
     * so these refer to the current test's editor and request.
     */
    private static EditImageActivity editor;
    private static Intent request;

    private static StickerTabActivity openStickers() {
        editor = AppFlow.pickPhoto(AppFlow.startMain(), AppFlow.photo(300, 300, Color.WHITE));
        editor.findViewById(R.id.btn_sticker).performClick();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(21, started.requestCode);
        request = started.intent;
        // The picker is built from the captured intent, as the system would start it.
        StickerTabActivity stickers = Robolectric.buildActivity(StickerTabActivity.class, started.intent).setup().get();
        AppFlow.idle(100);
        return stickers;
    }

    private static View shownPage(StickerTabActivity stickers) {
        // The page on screen is the fragment whose menu is visible, which a fragment pager adapter
        // sets for its current item only.
        Fragment page = stickers.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.isMenuVisible()).findFirst().get();
        return page.getView();
    }

    private static GridView shownGrid(StickerTabActivity stickers) {
        return shownPage(stickers).findViewById(R.id.cd_gridview_sticker);
    }

    @Test
    public void tappedStickerComesBackOntoThePhoto() {
        StickerTabActivity stickers = openStickers();
        // Seven tabs, one per folder listed in eachTabOpensOnItsOwnFolder.
        assertEquals(7, stickers.viewPager.getAdapter().getCount());
        GridView grid = shownGrid(stickers);
        assertEquals("cat_face/cat_face1.png", grid.getAdapter().getItem(0));

        // A category button switches the grid to its folder.
        shownPage(stickers).findViewById(R.id.glasses).performClick();
        assertEquals("glasses/glasses2.png", grid.getAdapter().getItem(1));
        // Position 1 is glasses2.png, and the click finishes the picker with RESULT_OK.
        grid.performItemClick(null, 1, 1);
        assertTrue(stickers.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(stickers).getResultCode());
        // The decoded sticker stays in the static assetBitmap, and its middle pixel is checked
        // against a fixed colour.
        assertEquals(0xFF3949AB, EditImageActivity.assetBitmap.getPixel(48, 48));

        // Handing RESULT_OK back with no data makes the editor add a StickerView as child 1, right
        // after the photo, already in edit.
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, null);
        StickerView added = (StickerView) editor.canvasLayout.getChildAt(1);
        assertTrue(added.inEdit);
    }

    @Test
    public void eachTabOpensOnItsOwnFolder() {
        StickerTabActivity stickers = openStickers();
        String[] folders = {"cat_face", "dog_face", "snap", "glasses", "flwr_crwn", "accessary", "light"};
        PagerAdapter adapter = stickers.viewPager.getAdapter();
        for (int tab = 0; tab < folders.length; tab++) {
            assertEquals(new String[]{"Cat Face", "Dog Face", "Snap", "Glasses", "Flower Crown", "Accessary", "Light"}[tab],
                    adapter.getPageTitle(tab));
            // With smoothScroll false the page switches at once, and the idle lets the new
            // fragment's view be created before its grid is read.
            stickers.viewPager.setCurrentItem(tab, false);
            AppFlow.idle(100);
            // The first asset of each tab is folder/folder1.png, for example snap/snap1.png on tab
            // 2.
            assertEquals(folders[tab] + "/" + folders[tab] + "1.png", shownGrid(stickers).getAdapter().getItem(0));
        }
    }

    @Test
    public void backLeavesWithoutASticker() {
        StickerTabActivity stickers = openStickers();
        // The page's own Back button finishes the picker with RESULT_CANCELED.
        shownPage(stickers).findViewById(R.id.Back).performClick();
        assertTrue(stickers.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(stickers).getResultCode());
        shadowOf(editor).receiveResult(request, Activity.RESULT_CANCELED, null);
        // Only the photo stays on the canvas.
        assertEquals(1, editor.canvasLayout.getChildCount());
    }
}
