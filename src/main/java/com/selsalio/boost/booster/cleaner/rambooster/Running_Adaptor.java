/*
 * Adapter that draws HomeScreen.runningList as rows, each with a label, formatted size, icon,
 * check box and a five-step bar. The number of lit steps grows with the item's share of total RAM.
 * It reads the shared list live on every call, so RamBooster's toggles appear after
 * notifyDataSetChanged, and recycled rows reuse a ViewHolder kept in the view tag.
 */
package com.selsalio.boost.booster.cleaner.rambooster;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class Running_Adaptor extends BaseAdapter{
	  LayoutInflater mInflater;
	  Context context;
	Running_Adaptor(Context ctx)
	{
		context=ctx;
		mInflater = LayoutInflater.from(context);
	}
	/**
	 * Caches a row's child views, found once when the row is inflated, so recycled rows skip
	 * findViewById.
	 */
	public class ViewHolder {
	    private CheckBox chk;
	    private ImageView prog1, prog2, prog3, prog4, prog5;
	    private TextView title, app_size;
	    private ImageView icon;
	}

	@Override
	public int getCount() {
	
		// The count is read live from the shared list, so it changes whenever that list does.
		return HomeScreen.runningList.size();
	}

	@Override
	public RunningItem getItem(int position) {
		
		return HomeScreen.runningList.get(position);
	}

	@Override
	public long getItemId(int position) {
	
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		// A new row is inflated only when no recycled view is supplied; otherwise the holder
		// stored in its tag is reused.
		if (convertView == null) {
			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.running_item, null);
			holder = new ViewHolder();

			holder.title = (TextView) convertView.findViewById(R.id.textView5);
			holder.app_size = (TextView) convertView.findViewById(R.id.appSize);
			holder.icon = (ImageView) convertView.findViewById(R.id.imageView2);

			holder.chk = (CheckBox) convertView.findViewById(R.id.checkBox);
			holder.prog1 = (ImageView) convertView.findViewById(R.id.prog1);
			holder.prog2 = (ImageView) convertView.findViewById(R.id.prog2);
			holder.prog3 = (ImageView) convertView.findViewById(R.id.prog3);
			holder.prog4 = (ImageView) convertView.findViewById(R.id.prog4);
			holder.prog5 = (ImageView) convertView.findViewById(R.id.prog5);

			holder.title.setTypeface(Application.RobotoLight);
			holder.app_size.setTypeface(Application.RobotoLight);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}

        holder.title.setText(HomeScreen.runningList.get(position).getLabel());
        holder.app_size.setText("" + Utills.formatSize(HomeScreen.runningList.get(position).getSize()));
        holder.icon.setBackgroundDrawable(HomeScreen.runningList.get(position).getIcon());
		// The check box is set in both branches because a recycled view may still show the
		// previous row's state.
		if (HomeScreen.runningList.get(position).isChk()) {
			holder.chk.setChecked(true);
		} else {
			holder.chk.setChecked(false);

		}
	
	
		float value=0;
		// The size is divided by 1024 and then taken as a percentage of total MB. For example, a
		// size of 40960 gives 40, and 40 × 100 / 3800 ≈ 1.05.
		value=HomeScreen.runningList.get(position).getSize()/1024;

		// Reads /proc/meminfo again each time a row is bound.
		float total_ram=getTotalMemory();
		float ram=(value*100)/total_ram;

		// Bar steps by percentage: up to 0.2 lights one, up to 0.5 two, up to 1 three, up to 5
		// four, and above that all five. The 1.05 example lights four.
		if(ram<=0.2)
		{
			holder.prog1.setVisibility(View.VISIBLE);
			holder.prog2.setVisibility(View.INVISIBLE);
			holder.prog3.setVisibility(View.INVISIBLE);
			holder.prog4.setVisibility(View.INVISIBLE);
			holder.prog5.setVisibility(View.INVISIBLE);
		}
		else if(ram<=0.5)
		{
			holder.prog1.setVisibility(View.VISIBLE);
			holder.prog2.setVisibility(View.VISIBLE);
			holder.prog3.setVisibility(View.INVISIBLE);
			holder.prog4.setVisibility(View.INVISIBLE);
			holder.prog5.setVisibility(View.INVISIBLE);
		}
		else if(ram<=1.0)
		{
			holder.prog1.setVisibility(View.VISIBLE);
			holder.prog2.setVisibility(View.VISIBLE);
			holder.prog3.setVisibility(View.VISIBLE);
			holder.prog4.setVisibility(View.INVISIBLE);
			holder.prog5.setVisibility(View.INVISIBLE);
		}
		else if(ram<=5)
		{
			holder.prog1.setVisibility(View.VISIBLE);
			holder.prog2.setVisibility(View.VISIBLE);
			holder.prog3.setVisibility(View.VISIBLE);
			holder.prog4.setVisibility(View.VISIBLE);
			holder.prog5.setVisibility(View.INVISIBLE);
		}
		else
		{
			holder.prog1.setVisibility(View.VISIBLE);
			holder.prog2.setVisibility(View.VISIBLE);
			holder.prog3.setVisibility(View.VISIBLE);
			holder.prog4.setVisibility(View.VISIBLE);
			holder.prog5.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * Same parsing as RamBooster.getTotalMemory but with a local result: kB from the first line
	 * divided by 1024. It returns -1 on IOException, which makes the percentage negative, so the
	 * row shows one step.
	 */
	public long getTotalMemory() {
		BufferedReader reader;
	   int total_memory = 0;
		try {
			reader = new BufferedReader(new FileReader(
					"/proc/meminfo"), 8192);
			String[] fields = reader.readLine()
					.split("\\s+");
			total_memory = Integer.parseInt(fields[1]) / 1024;
			reader.close();

			return total_memory;
		} catch (IOException e) {

		}

		return -1;
	}

}
