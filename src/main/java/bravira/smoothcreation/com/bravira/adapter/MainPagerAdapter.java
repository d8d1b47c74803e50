/*
 * Supplies three pages to a FragmentPagerAdapter. Positions 0 and 1 each get a
 * DownloadedContentFragment built for that position, and every other position gets a
 * MySongsFragment2. The titles are Album, Playlist and Songs in that order. getItemPosition
 * returns PagerAdapter.POSITION_NONE (-2), so the pager treats every page as changed whenever
 * notifyDataSetChanged is called.
 */
package bravira.smoothcreation.com.bravira.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import bravira.smoothcreation.com.bravira.fragments.DownloadedContentFragment;
import bravira.smoothcreation.com.bravira.fragments.MySongsFragment2;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class MainPagerAdapter extends FragmentPagerAdapter {

	@Override
	public int getCount() {
		return 3;
	}

	@Override
	@NotNull
	public Fragment getItem(int position) {
		Fragment fragment;
		if(position != 0 && position != 1) {
			fragment = (Fragment)new MySongsFragment2().newInstance(-1, -1, "", "", false, 0);
		} else {
			fragment = (Fragment)(new DownloadedContentFragment()).newInstance(position);
		}

		return fragment;
	}

	@Override
	public int getItemPosition( @NotNull Object object) {
		Intrinsics.checkParameterIsNotNull(object, "object");
		return -2;
	}

	@Override
	@NotNull
	public CharSequence getPageTitle(int position) {
		String title;
		if(position == 0) {
			title = "Album";
		} else if(position == 1) {
			title = "Playlist";
		} else {
			title = "Songs";
		}

		return title;
	}

	public MainPagerAdapter( FragmentManager mFragmentManager) {
		super(mFragmentManager);
		Intrinsics.checkParameterIsNotNull(mFragmentManager, "mFragmentManager");
	}
}
