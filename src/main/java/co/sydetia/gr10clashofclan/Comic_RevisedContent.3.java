package co.sydetia.gr10clashofclan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewAnimator;
import java.util.Stack;

/**
 * Tabbed list screen: the list for tab N lives in disps[N-1] as one child of the ViewAnimator,
 * built the first time that tab is picked.
 */
public class Comic_RevisedContent extends Activity {
	
 	ProgressDialog dialog;
 	
 	LinearLayout layout;
 	LinearLayout middle;
 	/**
 	 * Static, so the selected tab and sub-tab are shared by every instance of this activity and
 	 * outlast any one of them.
 	 */
 	static int tablocation=1;
 	static int newtablocation=0;
 	
 	/**
 	 * Tab history: a tab is pushed only when its display's check() passes, and each stack keeps at
 	 * most 5 entries.
 	 */
 	Stack<Integer> stack;
 	Stack<Integer> newstack;
 	
 	LayoutInflater inflater;
 	
 	ViewAnimator animator;
 	
 	Thread thread;
 	
 	ImageView tab1; 	ImageView newtab1;
 	ImageView tab2; 	ImageView newtab2;
 	ImageView tab3;
 	ImageView tab4;
 	ImageView tab5;
 	ImageView check;
 	
 	/**
 	 * Only slots 0 to 5 are filled in this class, one per tab number 1 to 6.
 	 */
 	Comic_ListDisp[] disps=new Comic_ListDisp[8];
 	
	Comic_NListDisp mypoint=null;
 	
 	@Override
 	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
 		super.onActivityResult(requestCode, resultCode, data);
 		// Adapters are refreshed for every result, even those that go on to return early below.
 		for(int i=0;i<8;i++)
 			if(disps[i]!=null)
 				disps[i].adapter.notifyDataSetChanged();
 		if(mypoint!=null) mypoint.adapter.notifyDataSetChanged();
 		
 		int tabnumber;
 		// Request 10 stops after the refresh. A null data throws inside getIntExtra and returns. A
 		// missing "number" reads as 0, which matches no branch, so nothing changes.
 		if(requestCode!=10)
	 		try{tabnumber=data.getIntExtra("number",0);}
	 		catch(Exception e){return;}
	 	else return;
 		if(tabnumber==1)
 		{
 			// Picking the tab already shown returns before the history is touched.
 			if(tablocation==1) return;
 			else if(tablocation==2)
 			{
 				tab1.setImageResource(R.drawable.comic_tab1_on);
 				tab2.setImageResource(R.drawable.comic_tab2_off);
 			}
 			else if(tablocation==3)
 			{
 				tab1.setImageResource(R.drawable.comic_tab1_on);
 				tab3.setImageResource(R.drawable.comic_tab3_off);	
 			}
 			else if(tablocation==4)
 			{
 				tab1.setImageResource(R.drawable.comic_tab1_on);
 				tab4.setImageResource(R.drawable.comic_tab4_off);
 			}
 			else if(tablocation==5)
 			{
 				tab1.setImageResource(R.drawable.comic_tab1_on);
 				tab5.setImageResource(R.drawable.comic_tab5_off);
 				if(newtablocation==1) newtab1.setImageResource(R.drawable.comic_tabsnew1_off);
 				else if(newtablocation==2) newtab2.setImageResource(R.drawable.comic_tabsnew2_off);
 			}
 			
 			// disps[0] is used without a null check, so it must exist before any result arrives.
 			// It is reshown only when its check() passes.
 			if(disps[0].check()){animator.setDisplayedChild(disps[0].displayednum); disps[0].setlist();}
 			// Push the tab being left, then drop the oldest entry at size 6. Pushing 1,2,3,4,5,2
 			// leaves [2,3,4,5,2]. The sub-tab is pushed only if one was set, and it is always
 			// cleared.
 			if(disps[tablocation-1].check()) {stack.push(tablocation); if(stack.size()==6) stack.removeElementAt(0); if(newtablocation!=0) newstack.push(newtablocation); newtablocation=0; if(newstack.size()==6) newstack.removeElementAt(0);}
 			tablocation=1;
 		}
 		else if(tabnumber==2)
 		{
 			if(tablocation==1)
 			{
 				tab2.setImageResource(R.drawable.comic_tab2_on);
 				tab1.setImageResource(R.drawable.comic_tab1_off);
 			}
 			else if(tablocation==2) return;
 			else if(tablocation==3)
 		 	{
 				tab2.setImageResource(R.drawable.comic_tab2_on);
 				tab3.setImageResource(R.drawable.comic_tab3_off);	
 		 	}
 		 	else if(tablocation==4)
 		 	{
 				tab2.setImageResource(R.drawable.comic_tab2_on);
 				tab4.setImageResource(R.drawable.comic_tab4_off);
 		 	}
 			else if(tablocation==5)
 			{
 				tab2.setImageResource(R.drawable.comic_tab2_on);
 				tab5.setImageResource(R.drawable.comic_tab5_off);
 				if(newtablocation==1) newtab1.setImageResource(R.drawable.comic_tabsnew1_off);
 				else if(newtablocation==2) newtab2.setImageResource(R.drawable.comic_tabsnew2_off);
 			}
 			
 			if(disps[1]==null)
 			{
 	        	View view=inflater.inflate(R.layout.comic_animatoritem, null);
 	        	// getChildCount() is read before addView, so it equals the index the new view gets
 	        	// in the animator.
 	        	disps[1]=new Comic_ListDisp(this, view, animator.getChildCount(), getWindowManager().getDefaultDisplay().getWidth(), 1, this, dialog);
 	        	this.animator.addView(view);
 	        	
 	        	// The dialog is shown before the loader thread starts. The same dialog is handed
 	        	// to the new display.
 	        	dialog.show();
 	        	thread=new Thread(actionRunnable);
 	        	thread.start();
 			}
 			else
 			{
 				animator.setDisplayedChild(disps[1].displayednum);
 				disps[1].setlist();
 			}
 			if(disps[tablocation-1].check()) {stack.push(tablocation); if(stack.size()==6) stack.removeElementAt(0); if(newtablocation!=0) newstack.push(newtablocation); newtablocation=0; if(newstack.size()==6) newstack.removeElementAt(0);}
 			tablocation=2;
 		}
 		else if(tabnumber==3)
 		{
 			if(tablocation==1)
 			{
 				tab3.setImageResource(R.drawable.comic_tab3_on);
 				tab1.setImageResource(R.drawable.comic_tab1_off);	
 			}
 			else if(tablocation==2)
 			{
 				tab3.setImageResource(R.drawable.comic_tab3_on);
 				tab2.setImageResource(R.drawable.comic_tab2_off);
 			}
 			else if(tablocation==3) return;
 			else if(tablocation==4)
 		 	{
 				tab3.setImageResource(R.drawable.comic_tab3_on);
 				tab4.setImageResource(R.drawable.comic_tab4_off);
 		 	}
 			else if(tablocation==5)
 			{
 				tab3.setImageResource(R.drawable.comic_tab3_on);
 				tab5.setImageResource(R.drawable.comic_tab5_off);
 				if(newtablocation==1) newtab1.setImageResource(R.drawable.comic_tabsnew1_off);
 				else if(newtablocation==2) newtab2.setImageResource(R.drawable.comic_tabsnew2_off);
 			}
			
			if(disps[2]==null)
 			{
 		        	View view=inflater.inflate(R.layout.comic_animatoritem, null);
 		        	disps[2]=new Comic_ListDisp(this, view, animator.getChildCount(), getWindowManager().getDefaultDisplay().getWidth(), 2, this, dialog);
 		        	this.animator.addView(view);
 		        	
 		        	dialog.show();
 		        	thread=new Thread(mobileRunnable);
 		        	thread.start();
 			}
 			else
 			{
 				animator.setDisplayedChild(disps[2].displayednum);
 				disps[2].setlist();
 			}
 			if(disps[tablocation-1].check()) {stack.push(tablocation); if(stack.size()==6) stack.removeElementAt(0); if(newtablocation!=0) newstack.push(newtablocation); newtablocation=0; if(newstack.size()==6) newstack.removeElementAt(0);}
			tablocation=3;
		}
		else if(tabnumber==4)
 		{
 			if(tablocation==1)
 			{
 				tab4.setImageResource(R.drawable.comic_tab4_on);
 				tab1.setImageResource(R.drawable.comic_tab1_off);
 			}
 			else if(tablocation==2)
 			{
 				tab4.setImageResource(R.drawable.comic_tab4_on);
 				tab2.setImageResource(R.drawable.comic_tab2_off);
 			}
 			else if(tablocation==3)
 	 		{
 				tab4.setImageResource(R.drawable.comic_tab4_on);
 				tab3.setImageResource(R.drawable.comic_tab3_off);
 	 		}
 			else if(tablocation==4) return;
 			else if(tablocation==5)
 			{
 				tab4.setImageResource(R.drawable.comic_tab4_on);
 				tab5.setImageResource(R.drawable.comic_tab5_off);
 				if(newtablocation==1) newtab1.setImageResource(R.drawable.comic_tabsnew1_off);
 				else if(newtablocation==2) newtab2.setImageResource(R.drawable.comic_tabsnew2_off);
 			}
 				
 			// From tab 4 on, history and tablocation change before the list is loaded. The check()
 			// still reads the old tab because tablocation is reassigned only after it.
 			if(disps[tablocation-1].check()) {stack.push(tablocation); if(stack.size()==6) stack.removeElementAt(0); if(newtablocation!=0) newstack.push(newtablocation); newtablocation=0; if(newstack.size()==6) newstack.removeElementAt(0);}
 			tablocation=4;
 			if(disps[3]==null)
 			{
 		        	View view=inflater.inflate(R.layout.comic_animatoritem, null);
 		        	disps[3]=new Comic_ListDisp(this, view, animator.getChildCount(), getWindowManager().getDefaultDisplay().getWidth(), 3, this, dialog);
 		        	this.animator.addView(view);

 		        	dialog.show();
 		        	thread=new Thread(pointRunnable);
 		        	thread.start();
 			}
 			else
 			{
 				dialog.show();
 				// This runs on the main thread, where runOnUiThread executes the block at once.
 				// The dialog is therefore shown and dismissed within this call.
 				runOnUiThread(new Runnable(){public void run(){
 					animator.setDisplayedChild(disps[3].displayednum);
 					disps[3].setlist();
 					dialog.dismiss();
 	 				}});
 			}
		}
		else if(tabnumber==5)
 		{
 			if(tablocation==1)
 			{
 				tab5.setImageResource(R.drawable.comic_tab5_on);
 				tab1.setImageResource(R.drawable.comic_tab1_off);
 			}
 			else if(tablocation==2)
 			{
 				tab5.setImageResource(R.drawable.comic_tab5_on);
 				tab2.setImageResource(R.drawable.comic_tab2_off);
 			}
 			else if(tablocation==3)
 	 		{
 				tab5.setImageResource(R.drawable.comic_tab5_on);
 	 	 		tab3.setImageResource(R.drawable.comic_tab3_off);
 	 		}
 			else if(tablocation==4)
 	 		{
 				tab5.setImageResource(R.drawable.comic_tab5_on);
 	 	 		tab4.setImageResource(R.drawable.comic_tab4_off);
 	 		}
 			else if(tablocation==5) return;
 			
 			if(disps[tablocation-1].check()) {stack.push(tablocation); if(stack.size()==6) stack.removeElementAt(0); if(newtablocation!=0) newstack.push(newtablocation); newtablocation=0; if(newstack.size()==6) newstack.removeElementAt(0);}
 			tablocation=5;
 			if(disps[4]==null)
 			{
 		        	View view=inflater.inflate(R.layout.comic_animatoritem, null);
 		        	disps[4]=new Comic_ListDisp(this, view, animator.getChildCount(), getWindowManager().getDefaultDisplay().getWidth(), 4, this, dialog);
 		        	this.animator.addView(view);

 		        	dialog.show();
 		        	thread=new Thread(lastRunnable);
 		        	thread.start();
 			}
 			else
 			{
 				dialog.show();
 				runOnUiThread(new Runnable(){public void run(){
					animator.setDisplayedChild(disps[4].displayednum);
					disps[4].setlist();
					dialog.dismiss();
 				}});
 			}
 		}
 		else if(tabnumber==6)
 		{
 			// Tab 6 has no tab image of its own. Only the old tab is turned off, and the middle
 			// layout is made visible.
 			if(tablocation==1) tab1.setImageResource(R.drawable.comic_tab1_off);
 			else if(tablocation==2) tab2.setImageResource(R.drawable.comic_tab2_off);
 			else if(tablocation==3) tab3.setImageResource(R.drawable.comic_tab3_off);
 			else if(tablocation==4) tab4.setImageResource(R.drawable.comic_tab4_off);
 			
 			middle.setVisibility(LinearLayout.VISIBLE);

 			if(disps[tablocation-1].check()) {stack.push(tablocation); if(stack.size()==6) stack.removeElementAt(0); if(newtablocation!=0) newstack.push(newtablocation); newtablocation=0; if(newstack.size()==6) newstack.removeElementAt(0);}
 			// Tab 6 uses slot 5, in line with the tab-minus-one rule.
 			tablocation=6;
 			
 			if(disps[5]==null)
 			{
 				View view=inflater.inflate(R.layout.comic_animatoritem, null);
 		        	disps[5]=new Comic_ListDisp(this, view, animator.getChildCount(), getWindowManager().getDefaultDisplay().getWidth(), 5, this, dialog);
 		        	this.animator.addView(view);

 		        	dialog.show();
 		        	thread=new Thread(adultRunnable);
 		        	thread.start();
 			}
 			else
 			{
 				dialog.show();
 				runOnUiThread(new Runnable(){public void run(){
 					animator.setDisplayedChild(disps[5].displayednum);
 					disps[5].setlist();
 					dialog.dismiss();
 	 				}});
 			}
 		}
 			
 	}
 	
 	@Override
 	protected void onDestroy()
 	{
 		super.onDestroy();
 	}

}
