/*
 * Shows a dialog-style grid of apps that can receive a share, plus one final QR code entry.
 * onCreate reads the message, subject, URI and content type from intent extras and gets the
 * allowed targets from SnsShareHelper. With fewer than two targets it skips the grid and passes
 * the share to the system at once. A tap on a grid cell either opens QRCodeActivity or sends the
 * stored content to the chosen app's package, and the activity then finishes.
 */
package com.lorririx.launcher.snsshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorririx.clean.R;

import java.util.List;

public class SnsShareDialogActivity extends Activity implements AdapterView.OnItemClickListener {

    private Context appContext;
    private GridView grid;
    private LayoutInflater inflater;
    private String message;
    private String subject;
    private Uri uri;
    private List<ResolveInfo> shareTargets;
    private int itemCount;
    private ShareAdapter adapter;
    /**
     * Chooses whether targets are queried for images or for plain text.
     */
    private boolean shareWallpaper;
    private String title;
    private String summary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(-1855246317);
        
		final Intent args = getIntent();
		if(args == null){
			finish();
		}
		this.message = args.getStringExtra("extra_sns_message");
        this.subject = args.getStringExtra("extra_sns_subject");
        final String uriString = args.getStringExtra("extra_uri");
        this.shareWallpaper = args.getBooleanExtra("extra_share_wallpaper", false);
        this.title = args.getStringExtra("extra_title");
        this.summary = args.getStringExtra("extra_summary");

        // The dialog title and message views keep their layout text unless non-empty extras are
        // given.
        if (!TextUtils.isEmpty(this.title)) {
        	TextView tv = (TextView) findViewById(R.id.dialog_title);
        	tv.setText(title);
        }
        if (!TextUtils.isEmpty(this.summary)) {
            TextView tv = (TextView) findViewById(R.id.dialog_message);
            tv.setText(summary);
        }
        // Stays null when the extra is absent, so the share carries no stream.
        if (uriString != null) {
            this.uri = Uri.parse(uriString);
        }

        // The application context is used for inflating cells and for PackageManager lookups in
        // the adapter.
        this.appContext = this.getApplicationContext();
        this.inflater = LayoutInflater.from(this.appContext);
        this.grid = (GridView)findViewById(R.id.gridView);
        this.shareTargets = SnsShareHelper.queryShareTargets(this.appContext, shareWallpaper);
        if(shareTargets == null){
        	finish();
        }else if (this.shareTargets.size() < 2) {
            finish();
            SnsShareHelper.shareGeneric(this.appContext, this.message, this.subject, this.uri);
        } else {
            // Adds one slot after all targets for the QR entry; for example, 3 targets give
            // itemCount 4, with positions 0 to 2 as apps and 3 as the QR code.
            this.itemCount = shareTargets.size()+1;
            this.adapter = new ShareAdapter();
            this.grid.setAdapter(this.adapter);
            this.grid.setOnItemClickListener(this);

            findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * Taps on any cell close the dialog, and nothing is done if the target list is null.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(this.shareTargets != null){
            if (position == this.itemCount - 1){ // 二维码
            	startActivity(new Intent(this, QRCodeActivity.class));
            	finish();
            }else{
	            try {
	                // Valid because the QR slot is the only position past the list's end. Any
	                // exception from lookup or sharing is swallowed.
	                String packageName = this.shareTargets.get(position).activityInfo.packageName;
	                SnsShareHelper.shareToApp(this.appContext, packageName, this.message, this.subject, this.uri);
	            } catch (Exception e) {
	            }
            }
            finish();
        }
    }

    
    /**
     * Reads itemCount, shareTargets and inflater from the enclosing activity, so it works only
     * after onCreate has set them.
     */
    private final class ShareAdapter extends BaseAdapter {

        public ShareAdapter() {
            super();
        }

        @Override
        public int getCount() {
            return SnsShareDialogActivity.this.itemCount;
        }

        @Override
        public Object getItem(int position) {
            // Returns null for the QR slot, which has no ResolveInfo behind it.
            if (SnsShareDialogActivity.this.shareTargets == null || position == SnsShareDialogActivity.this.itemCount - 1) {
                return null;
            }
            return SnsShareDialogActivity.this.shareTargets.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Reuses recycled cells through the ViewHolder tag and inflates only when none is
            // offered.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = SnsShareDialogActivity.this.inflater.inflate(R.layout.sns_share_dialog_item, parent, false);
                holder.icon = (ImageView) convertView.findViewById(R.id.app_icon);
                holder.label = (TextView) convertView.findViewById(R.id.app_label);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (position == SnsShareDialogActivity.this.itemCount - 1) {
                holder.icon.setImageResource(-1411754750);
                holder.icon.setBackgroundResource(-1720403133);
                holder.label.setText(-1467696859);
            } else {
                ResolveInfo app = SnsShareDialogActivity.this.shareTargets.get(position);
                holder.icon.setImageDrawable(app.loadIcon(SnsShareDialogActivity.this.appContext.getPackageManager()));
                // Clears the background the QR cell sets, so a recycled QR cell does not keep it
                // as an app cell.
                holder.icon.setBackgroundResource(0);
                holder.label.setText(app.loadLabel(SnsShareDialogActivity.this.appContext.getPackageManager()));
            }
            return convertView;
        }
    }

    /**
     * Keeps a cell's child views, so a recycled cell doesn't look them up again.
     */
    static final class ViewHolder {
        ImageView icon;
        TextView label;
    }

}
