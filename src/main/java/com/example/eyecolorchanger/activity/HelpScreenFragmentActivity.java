/*
 * Shows two help images in a swipeable pager with a circle indicator underneath. The adapter
 * creates one ImageFragment per page and passes the page number in its arguments, so a page the
 * fragment manager re-creates still knows which image to show. Page 0 shows the first help image
 * and page 1 the second.
 */
package com.example.eyecolorchanger.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.eyecolorchanger.R;
import com.viewpagerindicator.CirclePageIndicator;

public class HelpScreenFragmentActivity extends FragmentActivity {
	
	ViewPager viewPager;
	CirclePageIndicator circlePageIndicator;
	
	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		return super.onCreateView(parent, name, context, attrs);
	}
	
	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.help_layout);
		
		bindview();
		
		init();
		
	}
	
	private void bindview()
	{
		 viewPager=findViewById(R.id.help_pager);
		 circlePageIndicator=findViewById(R.id.indicator);
	}
	
	private void init()
	{
		// The indicator must be bound after the adapter is set, so it can read the page count.
		viewPager.setAdapter(new HelpAdapter(getSupportFragmentManager(), HelpScreenFragmentActivity.this));
		circlePageIndicator.setViewPager(viewPager);
	}
	
	
	class HelpAdapter extends FragmentStatePagerAdapter 
	{
		
		Context context;

		public HelpAdapter(FragmentManager fm, Context context) {
			super(fm);
			this.context=context;
		}

		/**
		 * A new fragment is made for each requested position; the state adapter may destroy and
		 * re-create pages as they scroll off.
		 */
		@Override
		public Fragment getItem(int position) {
			
			return new ImageFragment(position);
		}

		@Override
		public int getCount() {
			// Two pages, matching the two help images below.
			return 2;
		}
		
		// Static and public, as the fragment manager requires of every fragment it adds.
		public static class ImageFragment extends Fragment
		{
			/**
			 * Page number: 0 shows the first image, any other value the second.
			 */
			int num;
			// Used by the fragment manager when it re-creates the page; num then comes from the
			// arguments.
			public ImageFragment()
			{
			}
			public ImageFragment(int num)
			{
				this.num=num;
				Bundle args=new Bundle();
				args.putInt("num", num);
				setArguments(args);
			}
			
			@Override
			public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
				// Read from the arguments so a fragment re-created through the empty constructor
				// gets its page back.
				this.num=getArguments().getInt("num");
				
				
				// The hosting activity must be a HelpScreenFragmentActivity, because the inflater is
				// taken from it.
				View v = ((HelpScreenFragmentActivity)getActivity()).getLayoutInflater().inflate(R.layout.helpitem, container,false);
				
				ImageView circular_imageview = v.findViewById(R.id.current_image);
				if(this.num==0)
				{
					circular_imageview.setBackgroundResource(R.drawable.help1);
				}
				else
				{
					circular_imageview.setBackgroundResource(R.drawable.help2);
				}
				return v;
			};
		}
		
	}

}
