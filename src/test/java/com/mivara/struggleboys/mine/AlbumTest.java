package com.mivara.struggleboys.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.imageloader.Image_Loader;
import com.mivara.struggleboys.tab_5.personal.MyPersonInfoActivity;
import com.mivara.struggleboys.tab_5.personal.MyPhotoEditPerson;

/** My photo album (MyPhotoEditPerson, Image_Loader) and who sees it. */
public class AlbumTest extends MineTest {

	@Test
	public void addPhotosUploadAndHideFromStrangers() throws Exception {
		String mobile = "13908320001";
		MainActivity main = personOnMineTab(mobile);
		click(main, R.id.img_head);
		MyPersonInfoActivity info = next(main);
		final LinearLayout strip = (LinearLayout) info.findViewById(R.id.imgAdd);
		waitFor(() -> strip.getChildCount() == 1);
		strip.getChildAt(0).performClick(); // the "+" tile
		MyPhotoEditPerson album = next(info);
		assertEquals("所有人可见", text(album, R.id.tv_choose_hide));

		// who sees it: friends only
		click(album, R.id.tv_choose_hide);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tv_line2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final String me = pidOf(mobile);
		waitFor(() -> "1".equals(row("user", me).get("photoState")));
		assertEquals("好友可见", text(album, R.id.tv_choose_hide));

		// the picker: 完成 with nothing chosen is refused; then two pictures come back
		GridView grid = (GridView) album.findViewById(R.id.gridView);
		grid.performItemClick(null, 0, 0);
		Image_Loader picker = next(album);
		assertEquals(0, picker.getIntent().getIntExtra("pathSize", -1));
		click(picker, R.id.title_right_text);
		assertEquals("请选择图片", lastToast());
		ArrayList<String> chosen = new ArrayList<String>();
		chosen.add(picture(album, "a.jpg"));
		chosen.add(picture(album, "b.jpg"));
		answer(album, picker, 1, new Intent().putStringArrayListExtra("imagePath", chosen));
		assertEquals(3, grid.getAdapter().getCount());

		click(album, R.id.tv_update);
		waitFinished(album);
		assertEquals("2", row("user", me).get("imgCount"));
		// back on the profile: two photos and the "+" tile
		comeBack(info);
		waitFor(() -> strip.getChildCount() == 3);

		// again: the album shows the two photos; one is removed and the rest uploaded
		strip.getChildAt(2).performClick();
		MyPhotoEditPerson again = next(info);
		GridView tiles = (GridView) again.findViewById(R.id.gridView);
		// the photos come in the background and show at once; until then the grid's list is left alone
		waitFor(() -> ReflectionHelpers.getField(again, "wd") != null);
		long end = System.currentTimeMillis() + 15000;
		while (!again.mHandler.hasMessages(1) && tiles.getAdapter().getCount() < 3 && System.currentTimeMillis() < end) {
			Thread.sleep(5);
		}
		assertEquals(tiles.getCount(), tiles.getAdapter().getCount());
		waitFor(() -> tiles.getAdapter().getCount() == 3);
		tiles.performItemClick(null, 1, 1);
		confirmDialog();
		assertEquals(2, tiles.getAdapter().getCount());
		click(again, R.id.tv_update);
		waitFinished(again);
		assertEquals("1", row("user", me).get("imgCount"));
	}
}
