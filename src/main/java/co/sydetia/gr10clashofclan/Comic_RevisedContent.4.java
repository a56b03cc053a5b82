package co.sydetia.gr10clashofclan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewAnimator;

import com.tortevia.lib.ad.RotationAd2;
import java.util.Stack;

public class Comic_RevisedContent extends Activity {
    ViewAnimator animator;
    /**
     * Tab n uses slot n-1, and number 6 uses slot 5. Each slot is filled on first visit and reused
     * afterwards.
     */
    Comic_ListDisp[] disps = new Comic_ListDisp[8];
    ProgressDialog dialog;
    LayoutInflater inflater;
    ImageView check;
    LinearLayout layout;
    ImageView tab1;
    ImageView tab2;
    ImageView tab3;
    ImageView tab4;
    ImageView tab5;
    LinearLayout middle;
    LinearLayout newtab;
    public RotationAd2 rotationAd = null;
    @Override
    protected void onPause() {
        super.onPause();
        // rotationAd stays null until assigned, so pause and resume skip it until then.
        if(rotationAd!=null) {
            rotationAd.pause();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        if(rotationAd!=null) {
            rotationAd.resume();
        }
    }
    @Override
    public void onBackPressed() {

        // With nothing left on the stack, back leaves the activity.
        if(stack.isEmpty()){
            finish();

        }else{
            // The stack holds tab numbers from earlier navigation. Each back press pops one, and
            // that entry is consumed even when the branch below returns early because that tab is
            // already showing.
            int number = stack.pop();
            if(number==1){
                if(tablocation!=1){
                    if(tablocation==2){
                        tab1.setImageResource(R.drawable.comic_tab1_on);
                        tab2.setImageResource(R.drawable.comic_tab2_off);
                    }else if(tablocation==3){
                        tab1.setImageResource(R.drawable.comic_tab1_on);
                        tab3.setImageResource(R.drawable.comic_tab3_off);
                    }else if(tablocation==4){
                        tab1.setImageResource(R.drawable.comic_tab1_on);
                        tab4.setImageResource(R.drawable.comic_tab4_off);
                    }else if(tablocation==5){
                        tab1.setImageResource(R.drawable.comic_tab1_on);
                        tab5.setImageResource(R.drawable.comic_tab5_off);
                    }
                    tablocation=1;
                    // disps[0] is never created in this method, so it must already be non-null.
                    // The animator switches only when check() returns true.
                    if(disps[0].check()){
                        animator.setDisplayedChild(disps[0].displayednum);
                        disps[0].setlist();
                    }
                }
            }else if(number==2){
                if(tablocation==1){
                    tab2.setImageResource(R.drawable.comic_tab2_on);
                    tab1.setImageResource(R.drawable.comic_tab1_off);
                }else if(tablocation==2){
                    return;
                }else if(tablocation==3){
                    tab2.setImageResource(R.drawable.comic_tab2_on);
                    tab3.setImageResource(R.drawable.comic_tab3_off);
                }else if(tablocation==4){
                    tab2.setImageResource(R.drawable.comic_tab2_on);
                    tab4.setImageResource(R.drawable.comic_tab4_off);
                }else if(tablocation==5){
                    tab2.setImageResource(R.drawable.comic_tab2_on);
                    tab5.setImageResource(R.drawable.comic_tab5_off);
                }

                tablocation=2;
                if(disps[1]==null){
                    View view = inflater.inflate(R.layout.comic_animatoritem, null);
                    // The child count is read before addView, so it equals the index the new view
                    // will get. For example, with 2 children already present the list is built
                    // with index 2, which the view then occupies after addView.
                    disps[1] = new Comic_ListDisp(Comic_RevisedContent.this,view,animator.getChildCount(),getWindowManager().getDefaultDisplay().getWidth(),1,Comic_RevisedContent.this,dialog);
                    animator.addView(view);

                    // The dialog is shown before the loader thread starts, so it is already
                    // visible while the new list loads.
                    dialog.show();
                    thread = new Thread(actionRunnable);
                    thread.start();
                }else{
                    dialog.show();
                    // onBackPressed runs on the UI thread, and runOnUiThread runs the runnable at
                    // once when called from the UI thread. The dialog is therefore shown and
                    // dismissed within this same call.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            animator.setDisplayedChild(disps[1].displayednum);
                            disps[1].setlist();
                            dialog.dismiss();
                        }
                    });
                }
            }else if(number==3){
                if(tablocation==1){
                    tab3.setImageResource(R.drawable.comic_tab3_on);
                    tab1.setImageResource(R.drawable.comic_tab1_off);
                }else if(tablocation==2){
                    tab3.setImageResource(R.drawable.comic_tab3_on);
                    tab2.setImageResource(R.drawable.comic_tab2_off);
                }else if(tablocation==3){
                    return;
                }else if(tablocation==4){
                    tab3.setImageResource(R.drawable.comic_tab3_on);
                    tab4.setImageResource(R.drawable.comic_tab4_off);
                }else if(tablocation==5){
                    tab3.setImageResource(R.drawable.comic_tab3_on);
                    tab5.setImageResource(R.drawable.comic_tab5_off);
                }

                tablocation=3;
                if(disps[2]==null){
                    View view = inflater.inflate(R.layout.comic_animatoritem, null);
                    disps[2] = new Comic_ListDisp(Comic_RevisedContent.this,view,animator.getChildCount(),getWindowManager().getDefaultDisplay().getWidth(),2,Comic_RevisedContent.this,dialog);
                    animator.addView(view);

                    dialog.show();
                    thread = new Thread(mobileRunnable);
                    thread.start();
                }else{
                    dialog.show();
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            animator.setDisplayedChild(disps[2].displayednum);
                            disps[2].setlist();
                            dialog.dismiss();
                        }
                    });
                }
            }else if(number==4){
                if(tablocation==1){
                    tab4.setImageResource(R.drawable.comic_tab4_on);
                    tab1.setImageResource(R.drawable.comic_tab1_off);
                }else if(tablocation==2){
                    tab4.setImageResource(R.drawable.comic_tab4_on);
                    tab2.setImageResource(R.drawable.comic_tab2_off);
                }else if(tablocation==3){
                    tab4.setImageResource(R.drawable.comic_tab4_on);
                    tab3.setImageResource(R.drawable.comic_tab3_off);
                }else if(tablocation==4){
                    return;
                }else if(tablocation==5){
                    tab4.setImageResource(R.drawable.comic_tab4_on);
                    tab5.setImageResource(R.drawable.comic_tab5_off);
                }
                tablocation=4;
                if(disps[3]==null){
                    View view = inflater.inflate(R.layout.comic_animatoritem, null);
                    disps[3] = new Comic_ListDisp(Comic_RevisedContent.this,view,animator.getChildCount(),getWindowManager().getDefaultDisplay().getWidth(),3,Comic_RevisedContent.this,dialog);
                    animator.addView(view);

                    dialog.show();
                    thread = new Thread(pointRunnable);
                    thread.start();
                }else{
                    dialog.show();
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            animator.setDisplayedChild(disps[3].displayednum);
                            disps[3].setlist();
                            dialog.dismiss();
                        }
                    });
                }
            }else if(number==5){
                // This pop happens before the tablocation check, so newstack shrinks even when tab
                // 5 is already showing. Stack.pop throws EmptyStackException if newstack is empty
                // when a 5 comes off the main stack.
                newstack.pop();
                newtab.setVisibility(View.GONE);


                tab5.setImageResource(R.drawable.comic_tab5_on);

                if(tablocation==1){
                    tab1.setImageResource(R.drawable.comic_tab1_off);
                }else if(tablocation==2){
                    tab2.setImageResource(R.drawable.comic_tab2_off);
                }else if(tablocation==3){
                    tab3.setImageResource(R.drawable.comic_tab3_off);
                }else if(tablocation==4){
                    tab4.setImageResource(R.drawable.comic_tab4_off);
                }else if(tablocation==5){
                    return;
                }

                tab5.setImageResource(R.drawable.comic_tab5_on);
                tablocation=5;
                if(disps[4]==null){
                    View view = inflater.inflate(R.layout.comic_animatoritem, null);
                    disps[4] = new Comic_ListDisp(Comic_RevisedContent.this,view,animator.getChildCount(),getWindowManager().getDefaultDisplay().getWidth(),4,Comic_RevisedContent.this,dialog);
                    animator.addView(view);

                    dialog.show();
                    thread = new Thread(lastRunnable);
                    thread.start();
                }else{
                    dialog.show();
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            animator.setDisplayedChild(disps[4].displayednum);
                            disps[4].setlist();
                            dialog.dismiss();
                        }
                    });
                }


            }else if(number==6){
                // Number 6 has no tab image and no early return. It switches off whichever tab was
                // lit, shows the middle layout and sets tablocation to 6.
                if(tablocation==1){
                    tab1.setImageResource(R.drawable.comic_tab1_off);
                }else if(tablocation==2){
                    tab2.setImageResource(R.drawable.comic_tab2_off);
                }else if(tablocation==3){
                    tab3.setImageResource(R.drawable.comic_tab3_off);
                }else if(tablocation==4){
                    tab4.setImageResource(R.drawable.comic_tab4_off);
                }else if(tablocation==5){
                    tab5.setImageResource(R.drawable.comic_tab5_off);
                }
                middle.setVisibility(View.VISIBLE);
                tablocation=6;
                if(disps[5]==null){
                    View view = inflater.inflate(R.layout.comic_animatoritem, null);
                    disps[5] = new Comic_ListDisp(Comic_RevisedContent.this,view,animator.getChildCount(),getWindowManager().getDefaultDisplay().getWidth(),5,Comic_RevisedContent.this,dialog);
                    animator.addView(view);

                    dialog.show();
                    thread = new Thread(adultRunnable);
                    thread.start();
                }else{
                    dialog.show();
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            animator.setDisplayedChild(disps[5].displayednum);
                            disps[5].setlist();
                            dialog.dismiss();
                        }
                    });
                }
            }
        }
    }
    /**
     * Static, so the current tab is shared by every instance of this activity and outlives a
     * recreated activity within the same process.
     */
    static int tablocation=1;
    Stack<Integer> stack;
    Stack<Integer> newstack;

    public void makeshort(){
        Intent cts = new Intent(Intent.ACTION_MAIN);
        // The shortcut launches this same activity class by name.
        cts.setClassName(this,getClass().getName());
        Intent.ShortcutIconResource siRec = Intent.ShortcutIconResource.fromContext(this, R.drawable.icon);
        Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, cts);
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, siRec);
        // The "duplicate" extra set to false asks the launcher not to add a second copy of an
        // existing shortcut.
        intent.putExtra("duplicate", false);
        sendBroadcast(intent);

    }
    public String urGetPhone(){
        TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        String strPno = tm.getLine1Number();
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // getLine1Number can return null. The null is turned into an empty string so the string
        // calls below do not throw.
        if(strPno==null){
            strPno="";
        }
        // Replace the +82 country code with a leading 0
        if (strPno.indexOf("+82")>=0)
        {
            // Drops the first three characters and prefixes 0. For example, "+821012345678"
            // becomes "01012345678".
            strPno = "0" + strPno.substring(3);
            strPno = String.format("%s", strPno);
        }
        strPno.equals("");
        if(mobile!=null){
            mobile.isAvailable();
        }

        return strPno;
    }
    /**
     * Switches all five tabs off, then lights only i_menu. A value outside 1 to 5 leaves every tab
     * off. tablocation is not changed here.
     */
    public void tabMenuLocation(int i_menu, int i_submenu){
        tab1.setImageResource(R.drawable.comic_tab1_off);
        tab2.setImageResource(R.drawable.comic_tab2_off);
        tab3.setImageResource(R.drawable.comic_tab3_off);
        tab4.setImageResource(R.drawable.comic_tab4_off);
        tab5.setImageResource(R.drawable.comic_tab5_off);
        switch(i_menu){
            case 1:
                tab1.setImageResource(R.drawable.comic_tab1_on);
                break;
            case 2:
                tab2.setImageResource(R.drawable.comic_tab2_on);
                break;
            case 3:
                tab3.setImageResource(R.drawable.comic_tab3_on);
                break;
            case 4:
                tab4.setImageResource(R.drawable.comic_tab4_on);
                break;
            case 5:
                tab5.setImageResource(R.drawable.comic_tab5_on);
                break;
        }
    }
    public void alertuser(String title, String Message){
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(title);
        alert.setMessage(Message);
        alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                    int whichButton) {
                // The only button just closes the dialog.
                dialog.dismiss();
            }
        });
        alert.show();

    }
    Thread thread;
}
