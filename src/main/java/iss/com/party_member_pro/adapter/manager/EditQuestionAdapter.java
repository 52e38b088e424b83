/*
 * Feeds a ListView of questions in edit mode, where each row holds the question's view built by
 * RadioFactory together with edit and delete buttons. getView reuses row views through the
 * ViewHolder tag and rebuilds the question content on every call. It also tags both buttons with
 * the row position so that the single onClickListener can tell which row was hit and forward it to
 * the OnClick callback set with setOnclick. getAnswer separately checks the questions for a
 * selection.
 */
package iss.com.party_member_pro.adapter.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.bean.BaseQuestion;
import iss.com.party_member_pro.ui.RadioFactory;
import iss.com.party_member_pro.util.ToastUtils;

import java.util.ArrayList;

public class EditQuestionAdapter extends BaseAdapter
{
	private LayoutInflater inflater;// 视图容器
	private ArrayList<BaseQuestion> array;
	private Context context;
	private RadioFactory factory;
	public EditQuestionAdapter(ArrayList<BaseQuestion> arrayList,Context context)
	{
		this.array=arrayList;
		this.context=context;
		factory=new RadioFactory();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return array.size();
	}

	@Override
	public Object getItem(int position) {
		return array.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null) {
			
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.edit_test_list_item, null);
			
			holder.edit_test = (LinearLayout) convertView.findViewById(R.id.edit_test);
			holder.edit_delete=(Button) convertView.findViewById(R.id.edit_delete);
			holder.edit_edit=(Button) convertView.findViewById(R.id.edit_edit);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Positions are re-tagged on every call because a recycled row may have belonged to a
		// different position.
		holder.edit_edit.setTag(Integer.valueOf(position));
		holder.edit_delete.setTag(Integer.valueOf(position));
		// The container is emptied first so that a recycled row does not keep the previous
		// question's view alongside the new one.
		holder.edit_test.removeAllViews();
		
		// If building the question view fails, the exception is only printed, and the row keeps
		// its buttons with an empty container.
		try 
		{
			holder.edit_test.addView(factory.getView(array.get(position),context));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		holder.edit_delete.setOnClickListener(onClickListener);
		
		
		holder.edit_edit.setOnClickListener(onClickListener);
		return convertView;
	}

	/**
	 * Walks the questions in order and stops at the first one that isWrite rejects, so at most one
	 * toast is shown per call.
	 */
	public ArrayList<int[]> getAnswer()
	{
		ArrayList<int[]> s=new ArrayList<>();
		for (BaseQuestion question : array)
		{
			if(!isWrite(question))
			{
				ToastUtils.showToast(context,"还有题没有做");
				break;
			}
		}
		return s;
	}
	
	/**
	 * A question counts as answered when its answer list holds at least one entry other than "-1";
	 * e.g. ["-1", "2"] passes, while ["-1"] and an empty list fail.
	 */
	private boolean isWrite(BaseQuestion question) {
		boolean isCheck = false;
		if(question.getAnswer().size()>0)
		{
			for (String s : question.getAnswer()) {
				if (!s.equals("-1"))
					isCheck = true;
			}
		}
		return isCheck;
	}
	public static class ViewHolder
	{
		LinearLayout edit_test;
		Button edit_delete;
		Button edit_edit;
	}
	
	private OnClick onClick;
	
	
	View.OnClickListener onClickListener= new View.OnClickListener()
	{
		
		@Override
		public void onClick(View v) {
			// The button id picks the callback, and the Integer tag set in getView supplies the
			// row position.
			switch (v.getId())
			{
			case R.id.edit_delete:
				if(onClick!=null)
					onClick.onDelete((Integer) v.getTag());
				break;
			case R.id.edit_edit:
				if(onClick!=null)
					onClick.onEdit((Integer) v.getTag());
				break;
			}
		}
	};
	
	
	public interface OnClick
	{
		void onEdit(int position);
		void onDelete(int position);
	}
	
	public void setOnclick(OnClick onclick)
	{
		this.onClick=onclick;
	}
}
