/*
 * Runs a junk scan screen that either skips straight to the clean-progress screen or shows scan
 * progress, results and a clean button. onCreate posts 10001 to scanHandler, which registers a
 * RubbishScanManager.ScanListener and replays cached results or starts the scan threads. The
 * listener's callbacks reach the views only by posting messages to uiHandler, which keeps the path
 * text, the size counter, the group list and the selected size current. The first clean-button
 * click collects checked items, saves or clears the uncleaned groups, and counts the size down
 * while animHandler removes and shrinks the chosen rows. startCleanProgress then opens
 * RubbishCleanProgressActivity and finishes, and onDestroy unregisters the listener.
 */
package com.selritec.cache.scanner.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ListView;
import android.widget.TextView;

import com.common.thread.looper.MainLooperProvider;
import com.cleaner.junk.model.JunkGroup;
import com.selritec.cache.R;
import com.selritec.cache.scanner.RubbishScanManager;
import com.selritec.cache.scan.session.ScanSession;
import com.selritec.host.api.Analytics;
import com.selritec.storage.volume.StorageVolumes;
import com.selritec.util.app.PackageLister;
import com.selritec.utils.format.SizeFormatter;
import com.ui.widget.accessories.MaskProgressView;
import com.ui.widget.listview.ChosenItemAdapter;
import com.ui.widget.listview.JunkGroupAdapter;
import com.ui.widget.listview.PinnedHeaderExpListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * uiHandler and animHandler use the no-argument Handler constructor, so they bind to the looper of
 * the thread that constructs the activity; every view change in this class goes through them or
 * through click and animation callbacks.
 */
public class RubbishScanningActivity extends ProcessBaseActivity implements View.OnClickListener, JunkGroupAdapter.OnSelectedSizeChangedListener {
	// Views
    TextView progressText = null;
    TextView sizeText = null;
    TextView unitText = null;
	View cleanButton = null;
    TextView selectedSizeText = null;
    MaskProgressView maskProgressView = null;
    View backButton = null;

    View topView = null;
    View listHeaderView = null;

    /**
     * Only messages 102, 104 and 105 raise it, and the sizeAnimator lowers it during cleaning;
     * message 108 moves displayedSize toward it step by step.
     */
    long totalSize = 0;// target of main counter
    long scannedSize = 0;// junk already scanned
    long selectedSize = 0;// junk which is selected
    long displayedSize = 0;// junk on main counter
    PinnedHeaderExpListView expandableList = null;
    JunkGroupAdapter expandableAdapter = null;
    List<JunkGroup> groups = null;
    ListView chosenList = null;

    /**
     * Set by message 103; afterwards message 102 stops adding path-size estimates, so only exact
     * group totals count.
     */
    private boolean scanFinished = false;
    Handler uiHandler = new Handler(){
    	@SuppressWarnings("unchecked")
		@Override
		public final void handleMessage(Message msg) {
    		// Messages still queued after finish() are dropped here, so no view is touched once
    		// the activity is closing.
    		if(isFinishing()) {
    			return;
    		}
    		String string = null;
    		switch (msg.what) {
			case 101:
				// display scanning path
				List<String> pathList = (List<String>)msg.obj;
				// A whole batch is accepted while the queue holds 30 or fewer lines, so the queue
				// can pass 30 by up to one batch; later batches are dropped until 107 drains it.
				if (pathList != null && pendingMessages.size() <= 30){
					for (String path : pathList) {
							string = appContext.getString(R.string.scanning_progress, path);
							pendingMessages.add(string);
					}
				}
				
				// Message 107 shows one queued line per 50 ms, so a burst of paths scrolls by
				// instead of flashing past.
				sendEmptyMessage(107);
				break;
				
			case 102:
				// display junk number on main counter
				if(msg.obj != null && scanFinished == false){
					// The object is the decimal string built by onPathScanned, for example "4096"
					// adds 4096 to the target; messages 102 from 104 and 106 carry no object and
					// only restart the counter.
					totalSize += Long.parseLong((String)msg.obj);
				}
				// Only one 108 chain runs at a time; a second chain would move the counter twice
				// per tick.
				if(!hasMessages(108)){
					sendEmptyMessage(108);
				}
				break;
				
			case 103:
				// scan completely,finalize
				scanFinished = true;
				// Emptying the queue stops message 107 from writing more paths after the scan
				// ends.
				pendingMessages.clear();
				
				listHeaderView.setVisibility(View.VISIBLE);
				if (!isFinishing()) {
					if (expandableList.getFirstVisiblePosition() >= 0) {
						expandableList.updatePinnedHeader(expandableList.getFirstVisiblePosition());
					}
                }
				progressText.setVisibility(View.GONE);
				selectedSizeText.setVisibility(View.VISIBLE);
				// If the fake progress is short of 1.0, the finish animation starts from the
				// current value and time; for example 0.6 makes the bar continue from 0.6 instead
				// of jumping.
				maskProgressView.finished = true;
				maskProgressView.finishing = true;
				float progress = maskProgressView.fakeProgress.getProgress();
				if (progress < 1.0f) {
					maskProgressView.finishProgress.startProgress = progress;
					maskProgressView.finishProgress.startTime = SystemClock.elapsedRealtime();
				}
				maskProgressView.invalidate();
				
				//display selected size
				String selected = SizeFormatter.formatSize(selectedSize);
                string = appContext.getString(R.string.selected_size, selected);
                selectedSizeText.setText(string);
				
				final int count = expandableAdapter.getGroupCount();
                
                // layout animation for the group list
				final Animation animation = AnimationUtils.loadAnimation(appContext, R.anim.shrink_from_left);                
                if (animation != null) {
                	// A delay of 0.3 starts each row 30% of the animation's duration after the
                	// previous row.
                	LayoutAnimationController controller = new LayoutAnimationController(animation, 0.3f);
                    expandableList.setLayoutAnimation(controller);
                    expandableList.setLayoutAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
							
						}
						@Override
						public void onAnimationEnd(Animation animation) {
							if (!isFinishing()) {
								// The layout animation is cleared after its first run, so later
								// layouts such as group expansion do not replay it.
								expandableList.setLayoutAnimation(null);
							}
						}
						@Override
						public void onAnimationRepeat(Animation animation) {
							
						}
					});
				}
                
                // Groups whose category is 102 or 103 are expanded automatically once the scan is
                // finished.
                for(int i=0; i<count; i++){
                    final JunkGroup group = (JunkGroup) expandableAdapter.getGroup(i);
                    if(102 == group.category 
                            || 103 == group.category){
                        expandableList.expandGroup(i);
                    }
                }
                
                // Message 105 snaps the counter to the exact scanned total and shows the clean
                // button.
                sendEmptyMessage(105);
				break;
				
			case 104:
				// update junk size
				if (msg.obj != null) {
					RubbishScanManager.ScanResult caller = (RubbishScanManager.ScanResult)msg.obj;
					scannedSize += caller.totalSize;
					selectedSize += caller.selectedSize;
				}
				
				// Removing pending 102 messages also drops delayed path-size increments that have
				// not yet been applied; the exact group totals replace them.
				removeMessages(102);
				
				// The target never falls below the exact total, for example totalSize 300 and
				// scannedSize 500 give 500, while a larger estimate is kept until 105.
				if (totalSize < scannedSize) {
					totalSize = scannedSize;    
                }
				
				obtainMessage(102).sendToTarget();
				
				break;
				
			case 105:
				// The estimate is replaced by the exact sum and displayedSize jumps straight to
				// it, for example an estimate of 800 with scannedSize 650 shows 650 at once.
				totalSize = scannedSize;
                displayedSize = totalSize;
                sendEmptyMessage(102);

                cleanButton.setVisibility(View.VISIBLE);
                cleanButton.startAnimation(growAnimation);
                break;
                
			// The increment is parsed from a signed long, so it can lower the selection; at 0 or
			// below the clean button hides, and above 0 a hidden button is brought back through
			// 105.
			case 106:
				if (msg.obj != null) {
                    selectedSize += Long.parseLong((String)msg.obj);
                    
                    // display selected size
                    String selectedText = SizeFormatter.formatSize(selectedSize);
                    string = appContext.getString(R.string.selected_size, selectedText);
                    selectedSizeText.setText(string);
                    
                    if (selectedSize <= 0) {
                        cleanButton.setVisibility(View.INVISIBLE);
                    } else {
                        if (cleanButton.getVisibility() != View.VISIBLE) {
                            // Going through 105 also resets totalSize to scannedSize and replays
                            // the grow animation on the button.
                            sendEmptyMessage(105);
                        }
                    }
                }
				break;
				
			case 107:
				// When another 107 is already queued, this one does nothing, so the many 107s sent
				// by message 101 collapse into a single drain chain.
				if(!hasMessages(107)){
	                if(pendingMessages.isEmpty()){
	                    string = null;
	                }else{
	                    string = pendingMessages.remove(0);
	                }
	                
	                if(!TextUtils.isEmpty(string)){
	                    progressText.setText(string);
	                }
	                
	                if(!pendingMessages.isEmpty()){
	                    // Each remaining line costs 50 ms, so 10 queued paths take about half a
	                    // second to show.
	                    sendEmptyMessageDelayed(107, 50);
	                }
	            }
				break;
				
			case 108:
				// display junk size
                String[] sizePair = SizeFormatter.formatSizeParts(displayedSize);
                sizeText.setText(sizePair[0]);
                unitText.setText(sizePair[1]);
                
                // update size in next iteration
                if(displayedSize < totalSize){
                    // The counter closes one twentieth of the remaining gap per 50 ms tick, for
                    // example a target of 10000 from 0 shows 500, then 975, and so on, which eases
                    // out.
                    long diff = totalSize - displayedSize;
                    displayedSize += diff / 20;
                    sendEmptyMessageDelayed(108, 50);
                }else if(displayedSize != totalSize){
                    displayedSize = totalSize;
                    sendEmptyMessage(108);
                }
                break;
			// Sent once by scanHandler; the started flag means that repeats do not restart the
			// fake progress.
			case 10001:
				if(!maskProgressView.started){
					maskProgressView.started = true;
					maskProgressView.fakeProgress.startTime = SystemClock.elapsedRealtime();
					maskProgressView.invalidate();
				}
				break;
			default:
				break;
			}
		}
    };
    /**
     * Runs on the looper from MainLooperProvider and is created at most once per activity because
     * of the null check in onCreate.
     */
    private Handler scanHandler = null;

    
    Context appContext = null;
	// Cache for animations
    private Animation growAnimation = null;

    // Pending messages
    private List<String> pendingMessages = new ArrayList<String>();
    /**
     * Read from the "caller" extra with -1 as default; a positive value is forwarded to the
     * progress activity and suppresses the exit event in onBackPressed.
     */
    private int caller = -1;
    
    /**
     * Buffer of scanned paths shared with onPathScanned, which guards every access with
     * synchronized on this list.
     */
    List<String> pathList = new ArrayList<String>();
    
    private int cleanStep = CLEAN_STEP_GET_READY;
    private ValueAnimator sizeAnimator = null;
    private ValueAnimator.AnimatorUpdateListener sizeUpdateListener = null;
    /**
     * Set when the size animation ends or when a removed row cannot be found; from then on message
     * 1001 switches to the shrink step.
     */
    private boolean chosenDone = false;
    /**
     * Makes message 1002 run its shrink only once, although 1001 and 1004 can both send it.
     */
    private boolean shrinkDone = false;
    /**
     * Message 1001 slides the top chosen row out and removes it, repeating until chosenDone; 1002
     * shrinks the remaining visible rows; 1003 opens the progress screen; 1004 asks for 1002 when
     * no row slide is running.
     */
    Handler animHandler = new Handler(){
        @Override
        public final void handleMessage(Message msg) {
            switch(msg.what){
                case 1001:
                    if(chosenDone){
                        sendEmptyMessage(1002);
                    }else{
                        if(chosenList.getChildCount() > 0){
                            final View view = chosenList.getChildAt(0);
                            chosenList.setEnabled(false);

                            // The first visible row slides right by its own width over 250 ms
                            // before its item is removed from the adapter.
                            view.animate()
                            .setDuration(250)
                            .translationX(view.getWidth())
                            .setListener(new AnimatorListenerAdapter(){
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    if(isFinishing()){
                                        return;
                                    }
                                    // The row view is reused by the list after removal, so its
                                    // alpha and offset are reset first.
                                    view.setAlpha(1);
                                    view.setTranslationX(0);

                                    // -100 marks "not found"; an exception from getPositionForView
                                    // is treated the same way and leads to the else branch.
                                    int position = -100;
                                    try{
                                        position = chosenList.getPositionForView(view);
                                    }catch (Exception e){
                                    }
                                    if(position >= 0){
                                        final ListView listView = chosenList;
                                        final int firstVisiblePosition = listView.getFirstVisiblePosition();
                                        // The tops of the other rows are recorded by stable item
                                        // id before removal, so the pre-draw pass can start each
                                        // row from where it was.
                                        for (int i = 0; i < listView.getChildCount(); i++) {
                                            View child = listView.getChildAt(i);
                                            if (child != view) {
                                                long itemId = chosenAdapter.getItemId(firstVisiblePosition + i);
                                                oldTops.put(itemId, child.getTop());
                                            }
                                        }

                                        int index = listView.getPositionForView(view);
                                        if(index >= 0 && index < chosenAdapter.getCount()){
                                            chosenAdapter.remove(chosenAdapter.getItem(index));	
                                        }

                                        final ViewTreeObserver observer = listView.getViewTreeObserver();
                                        // The listener runs once after the list has laid out the
                                        // shortened data; it removes itself first so later draws
                                        // are unaffected.
                                        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                                            public boolean onPreDraw() {
                                                observer.removeOnPreDrawListener(this);

                                                boolean finished = true;
                                                final int firstVisiblePosition = listView.getFirstVisiblePosition();
                                                int size = 0;
                                                Integer oldTop = null;
                                                long itemId;
                                                int newTop;
                                                for (int i = 0; i < listView.getChildCount(); i++) {
                                                    final View child = listView.getChildAt(i);
                                                    itemId = chosenAdapter.getItemId(firstVisiblePosition + i);
                                                    oldTop = oldTops.get(itemId);
                                                    newTop = child.getTop();
                                                    if(oldTop != null){
                                                        // A row that moved is offset by -(oldTop - newTop)
                                                        // and animated back to 0 over 150 ms, for example
                                                        // oldTop 200 and newTop 120 give delta 80 and a
                                                        // starting translationY of -80.
                                                        if(oldTop != newTop){
                                                            int delta = oldTop - newTop;
                                                            child.setTranslationY(-delta);
                                                            // setListener(null) clears any end listener left on
                                                            // a reused view, so only one row carries the
                                                            // listener that continues the loop.
                                                            child.animate().setListener(null).setDuration(150).translationY(0);
                                                            if (finished) {
                                                                finished = false;
                                                                // Only the first moved row gets this listener; it
                                                                // re-enables the list, clears animating and asks for
                                                                // the next row after 50 ms.
                                                                child.animate().setListener(new AnimatorListenerAdapter(){
                                                                    @Override
                                                                    public void onAnimationEnd(Animator animation) {
                                                                        chosenList.setEnabled(true);
                                                                        animating = false;
                                                                        animHandler.sendEmptyMessageDelayed(1001, 50);
                                                                    }
                                                                });
                                                            }
                                                        }
                                                    }else{
                                                        // A row without a recorded top has just come into
                                                        // view; it is offset by one row height plus the
                                                        // divider, with the sign flipped for the first
                                                        // child.
                                                        size = child.getHeight() + listView.getDividerHeight();
                                                        if (i <= 0) {
                                                            size = -size;
                                                        }
                                                        // The expression reduces to size, for example a
                                                        // height of 100 and a divider of 2 give delta 102,
                                                        // so translationY starts at -102, or at +102 for the
                                                        // first child.
                                                        int delta = Integer.valueOf(newTop + size) - newTop;
                                                        child.setTranslationY(-delta);
                                                        child.animate().setListener(null).setDuration(150).translationY(0);
                                                        if (finished) {
                                                            finished = false;
                                                            child.animate().setListener(new AnimatorListenerAdapter(){
                                                                @Override
                                                                public void onAnimationEnd(Animator animation) {
                                                                    chosenList.setEnabled(true);
                                                                    animating = false;
                                                                    animHandler.sendEmptyMessageDelayed(1001, 50);
                                                                }
                                                            });
                                                        }
                                                    }
                                                }

                                                // When no row moved, the next removal is asked for
                                                // at once instead of waiting for an animation end.
                                                if(finished){
                                                    animating = false;
                                                    animHandler.sendEmptyMessageDelayed(1001, 0);
                                                }
                                                oldTops.clear();
                                                return true;
                                            }
                                        });
                                    }else{
                                        // The row could not be located, so it is left slid out and
                                        // chosenDone ends the removal loop; the next 1001 goes on
                                        // to 1002.
                                        view.setTranslationX(view.getWidth());
                                        chosenList.setEnabled(true);
                                        animating = false;
                                        chosenDone = true;
                                        animHandler.sendEmptyMessageDelayed(1001, 0);
                                    }
                                }
                            });
                            // Set right after the slide starts; the end handlers clear it, and
                            // message 1004 waits while it is true.
                            animating = true;
                        }else{
                            sendEmptyMessage(1002);
                        }
                    }
                    break;

                case 1002:
                    if(shrinkDone){
                        break;
                    }
                    shrinkDone = true;
                    final int count = chosenList.getChildCount();
                    // With no visible rows, the progress screen opens at once with the selected
                    // size.
                    if(count <= 0){
                        startCleanProgress(selectedSize);
                        break;
                    }
                    // At most 7 rows are animated, each started 100 ms after the previous; 1003 is
                    // also queued after 100 × animCount ms, for example 10 rows give 7 animations
                    // and a 700 ms fallback.
                    final int maxCount = 7;
                    final int animCount = count > maxCount ? maxCount : count;
                    sendEmptyMessageDelayed(1003, 100 * animCount);
                    for(int i=0; i<animCount; i++){
                        final Animation anim = AnimationUtils.loadAnimation(appContext, R.anim.shrink_to_right);
                        final View view = chosenList.getChildAt(i);
                        boolean last = false;
                        if(i == animCount - 1){
                            last = true;
                        }
                        final boolean a = last;
                        anim.setStartOffset(100 * i);
                        anim.setAnimationListener(new Animation.AnimationListener(){
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }
                            
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The row stays gone after the shrink instead of reappearing at
                                // full size.
                                view.setVisibility(View.GONE);
                                // Only the last animated row sends 1003; startCleanProgress
                                // launches once because of cleanStarted, so the second 1003 from
                                // the fallback only reaches the finish check.
                                if(a){
                                    sendEmptyMessage(1003);
                                }
                            }
                            
                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        view.startAnimation(anim);
                    }
                    break;

                case 1003:
                     startCleanProgress(selectedSize);
                     break;

                case 1004:
                    // When a row slide is still running, nothing happens here; that slide's end
                    // sends 1001, which sees chosenDone and sends 1002.
                    if(!animating){
                        sendEmptyMessage(1002);
                    }
                    break;
            }
        }
    };
    boolean animating = false;
    ChosenItemAdapter chosenAdapter = null;
    /**
     * Row tops keyed by adapter item id, filled before a removal and cleared after the pre-draw
     * pass.
     */
    HashMap<Long, Integer> oldTops = new HashMap<Long, Integer>();
	private static final int CLEAN_STEP_GET_READY = 1;
	private static final int CLEAN_STEP_CLEANING = 2;
	/**
	 * Makes startCleanProgress start RubbishCleanProgressActivity at most once.
	 */
	private boolean cleanStarted = false;
    
	public static void start(Context context) {
		Intent intent = new Intent(context, RubbishScanningActivity.class);
		// CLEAR_TASK with NEW_TASK replaces the whole task with this screen, and NEW_TASK lets a
		// non-activity context start it.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
	}
	
	public static void startFromOutsideApp(Context context){
		Intent intent = new Intent(context, RubbishScanningActivity.class);
		// The flag is read in onBackPressed to decide whether the exit event is logged.
		intent.putExtra("intent_extra_from_outside_app", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		appContext = getApplicationContext();
		Intent intent = getIntent();
		if (intent != null) {
            caller = intent.getIntExtra("caller", -1);            
        }
		
        // When the clean interval has not expired, no layout is set and no scan starts; the
        // progress screen opens with size 0 and this activity finishes.
        if (!CleanTimeHelper.isCleanIntervalExpired(appContext)) {
            startCleanProgress(0);
            return ;
        }
		
		setContentView(R.layout.rubbish_clean);
		progressText = (TextView) findViewById(R.id.progress);
		maskProgressView = (MaskProgressView) findViewById(R.id.fake_progress);
		sizeText = (TextView) findViewById(R.id.size);
		unitText = (TextView) findViewById(R.id.unit);
		cleanButton = findViewById(R.id.clean_btn);
		topView = findViewById(R.id.top);
		backButton = findViewById(R.id.back);
		cleanButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		
		selectedSizeText = (TextView)findViewById(R.id.selected_size);
		
		expandableList = (PinnedHeaderExpListView) findViewById(R.id.list);
		expandableList.setGroupIndicator(null);
		listHeaderView = findViewById(R.id.listview_header);
		expandableList.setPinnedHeaderView(listHeaderView);
		chosenList = (ListView)findViewById(R.id.choosen_list);
        
		growAnimation = AnimationUtils.loadAnimation(appContext, R.anim.grow_from_bottom_long);
        
		// Passing this activity as the listener routes selection changes into
		// onSelectedSizeChanged and message 106.
		expandableAdapter = new JunkGroupAdapter(getApplicationContext(), expandableList, this);
        expandableList.setAdapter(expandableAdapter);
        
        groups = JunkGroup.createDefaultGroups(getApplicationContext());
        // The adapter holds the same list object, so groups removed in onGroupScanned disappear
        // from the adapter after notifyDataSetChanged.
        expandableAdapter.groups = groups;
        expandableAdapter.notifyDataSetChanged();
        
        if(scanHandler == null){
        	scanHandler =  new Handler(MainLooperProvider.getLooper()){
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 10001:
						// The listener touches views only through uiHandler; onPathScanned locks
						// pathList because the buffer is shared with uiHandler-side batching.
						scanListener = new RubbishScanManager.ScanListener(appContext){

							@Override
							public void onPathScanned(String path, long size) {
								Message messagePath = null;
								synchronized (pathList) {
									// Paths are added while the buffer holds 50 or fewer, so it
									// can reach 51 entries; later paths are dropped until the next
									// flush.
									if (pathList.size() <= 50) {
										pathList.add(path);
									}
									
									// The buffer is flushed only when no 101 is pending; otherwise
									// paths wait for a later call, which batches bursts into one
									// message.
									if (!uiHandler.hasMessages(101)) {
										List<String> tempList = new ArrayList<String>();
										tempList.addAll(pathList);
										pathList.clear();
										messagePath = uiHandler.obtainMessage(101, tempList);
									}
								}
								
								if (messagePath != null) {
					                uiHandler.sendMessageDelayed(messagePath, 10);
					            }
								
								// A size is reported only when no 102 is pending, so sizes from
								// paths reported in between are left out of the estimate; 104 and
								// 105 later correct the target.
								if(size > 0 && !uiHandler.hasMessages(102)){
									Message message = uiHandler.obtainMessage(102, String.valueOf(size));
									uiHandler.sendMessageDelayed(message, 50);
								}
						}

							@Override
							public void onStart() {
								
							}

							@Override
						public void onGroupScanned(final RubbishScanManager.ScanResult caller) {
						    // Groups and the adapter are changed on uiHandler, not on the thread
						    // that reports the result.
						    uiHandler.post(new Runnable(){
						        @Override
						        public void run() {
						            for(JunkGroup group : groups){
                                        if(caller.type != group.type){
                                            continue;
                                        }
                                        group.state = 101;
                                        group.size = caller.totalSize;
                                        group.items = caller.items;
                                        // A group with no items is dropped from the list and the
                                        // adapter is refreshed.
                                        if(group.items == null || group.items.isEmpty()){
                                            // Removing during the for-each is followed by break,
                                            // so the iteration never continues over the changed
                                            // list.
                                            groups.remove(group);
                                            expandableAdapter.notifyDataSetChanged();
                                            break;
										}
                                        // Each item gets a link back to its group before the group
                                        // recomputes through refresh().
                                        for(JunkItem sub: group.items){
											sub.group = group;
										}
										group.refresh();
										expandableAdapter.notifyDataSetChanged();
									}
						            // When every group has been removed as empty, there is nothing
						            // to show, so cleaning starts with size 0.
						            if(groups.isEmpty()){
						                startCleanProgress(0);
						            }
						        }
						    });
        				// Queued after the posted runnable on the same handler, so the group is
        				// updated before its sizes are added to the counters.
        				uiHandler.obtainMessage(104, caller).sendToTarget();
						}

							@Override
							public void onFinished() {
								//scan complete
								uiHandler.obtainMessage(103).sendToTarget();
								uiHandler.obtainMessage(104).sendToTarget();
							}};
								
						
						RubbishScanManager manager = RubbishScanManager.getInstance(getApplicationContext());
						// The counters are reset before the listener is added, so replayed cached
						// results start from zero.
						totalSize = 0;
						scannedSize = 0;
						selectedSize = 0;
						RubbishScanManager.ScanListener listener = scanListener;
						synchronized (manager.listeners) {
							manager.listeners.add(listener);
						}
						
						List<String> packages = PackageLister.getPackages(appContext);
						List<StorageVolumes.VolumeInfo> volumeList = StorageVolumes.getVolumes(appContext);
						Context context = manager.context;
						RubbishScanManager.ResultCallback callback = new RubbishScanManager.ResultCallback(manager);
						// Groups saved by a partial clean in onClick are rescanned by themselves,
						// and the normal cache, sd and memory scans are skipped.
						List<JunkGroup> uncleanedGroups = RubbishScanManager.getUncleanedGroups();
						if (uncleanedGroups != null) {
							// rescan the groups left over from an unfinished clean
							if (!manager.uncleanedScanning) {
								manager.uncleanedScanning = true;
								manager.uncleanedThread = new RubbishScanManager.UncleanedScanThread(manager, "uncleaned-scan", uncleanedGroups);
								manager.uncleanedThread.start();
							}
						} else {
							// use cached results where present, otherwise start the scan threads
							RubbishScanManager.CachedResult firstCacheResult = RubbishScanManager.getCachedResult(109);
							RubbishScanManager.CachedResult secondCacheResult = RubbishScanManager.getCachedResult(102);
							// Both cached results are replayed only when both exist; otherwise the
							// cache thread starts unless one is running, and it receives whichever
							// cached results are present, null or not.
							if (firstCacheResult != null && secondCacheResult != null) {
								RubbishScanManager.getInstance(context).refresh();
								manager.dispatchCachedResult(109, firstCacheResult);
								manager.dispatchCachedResult(102, secondCacheResult);
							} else if (!manager.cacheScanning) {
								manager.cacheScanning = true;
								manager.cacheThread = new RubbishScanManager.CacheScanThread(manager, "scan-cache", context, packages,
										firstCacheResult, callback, secondCacheResult, volumeList);
								// 10 is Thread.MAX_PRIORITY.
								manager.cacheThread.setPriority(10);
								manager.cacheThread.start();
							}
							RubbishScanManager.CachedResult firstMemoryResult = RubbishScanManager.getCachedResult(107);
							RubbishScanManager.CachedResult firstSdResult = RubbishScanManager.getCachedResult(103);
							RubbishScanManager.CachedResult secondSdResult = RubbishScanManager.getCachedResult(101);
							RubbishScanManager.CachedResult secondMemoryResult = RubbishScanManager.getCachedResult(104);
							RubbishScanManager.CachedResult thirdSdResult = RubbishScanManager.getCachedResult(110);
							RubbishScanManager.CachedResult fourthSdResult = RubbishScanManager.getCachedResult(105);
							// The four sd results are replayed only when all four are cached;
							// otherwise one sd thread receives the partial set.
							if (firstSdResult != null && secondSdResult != null && thirdSdResult != null && fourthSdResult != null) {
								manager.dispatchCachedResult(103, firstSdResult);
								manager.dispatchCachedResult(101, secondSdResult);
								manager.dispatchCachedResult(110, thirdSdResult);
								manager.dispatchCachedResult(105, fourthSdResult);
							} else if (!manager.sdScanning) {
								manager.sdScanning = true;
								manager.sdThread = new RubbishScanManager.SdScanThread(manager, "scan-sd", firstSdResult, secondSdResult,
										thirdSdResult, fourthSdResult, context, volumeList, callback);
								manager.sdThread.start();
							}
							// The memory scan is not replayed from cache; it starts whenever no
							// memory thread is running and receives the cached memory results.
							if (!manager.memoryScanning) {
								manager.memoryScanning = true;
								manager.memoryThread = new RubbishScanManager.MemoryScanThread(manager, "scan-memory", firstMemoryResult,
										context, volumeList, callback, secondMemoryResult);
								manager.memoryThread.start();
							}
						}
                        uiHandler.obtainMessage(10001).sendToTarget();
				        // The package names go out as the first batch of progress lines, subject
				        // to the same queue limit as scanned paths.
				        uiHandler.obtainMessage(101, packages).sendToTarget();
						break;
					default:
						break;
					}
				}};
           }
        // Posting the message runs the setup above on scanHandler's looper instead of inside
        // onCreate.
        scanHandler.obtainMessage(10001).sendToTarget();
        
        Analytics.getInstance().logEvent(10113);
		Analytics.getInstance().logEvent(10049);
		Analytics.getInstance().logEvent(10137);
		Intent intenta = getIntent();
		if (intenta != null) {
			// An extra event is logged only when the int extra "extra_from" equals 4.
			if(4 == intenta.getIntExtra("extra_from", 0)) {
				Analytics.getInstance().logEvent(10115);
			}
		}
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        Analytics.getInstance().onPageResume();
    }
	
	@Override
	public void onClick(View v) {
        if(v == backButton){
			Analytics.getInstance().onExit(appContext);
            finish();
        }else if(v == cleanButton){
        	switch (cleanStep) {
			case CLEAN_STEP_GET_READY:
				// The first click fixes the counter at the selected size and shows it at once
				// through 102.
				cleanStep = CLEAN_STEP_CLEANING;
				totalSize = selectedSize;
				displayedSize = totalSize;
				uiHandler.obtainMessage(102).sendToTarget();
	            cleanButton.setVisibility(View.INVISIBLE);
	            
				List<JunkItem> chosen = new ArrayList<JunkItem>();
				List<JunkItem> cleanQueue = new ArrayList<JunkItem>();
				List<JunkGroup> groupsToClean = new ArrayList<JunkGroup>();
				int groupSize=0;
				boolean ready = true;
				// Items are collected only on the first build of chosenAdapter; on later entries
				// the lists stay empty.
				if(chosenAdapter == null){
				    for(JunkGroup group:groups){
				        if(group.items == null || group.items.isEmpty()){
				            continue;
				        }
				        for(JunkItem child:group.items){
				            if(child.isChecked()){
				                chosen.add(child);
				                groupSize++;
				            }
				            // One item that is not fully cleanable, checked or not, makes ready
				            // false for the whole clean.
				            ready &= child.isFullyCleanable(appContext);
				        }
				        // A snapshot is kept for every group with items, whether or not any of its
				        // items is checked.
				        groupsToClean.add(group.snapshot(appContext));
				    }
				    cleanQueue.addAll(chosen);
				    chosenAdapter = new ChosenItemAdapter(appContext, chosen);
				    chosenList.setAdapter(chosenAdapter);
				}				
				// When some item is not fully cleanable, the saved groups replace earlier ones and
				// getUncleanedGroups returns them on the next scan; otherwise everything is marked
				// cleaned.
				if(!ready && !groupsToClean.isEmpty()){
				    RubbishScanManager.clearUncleanedGroups();
				    RubbishScanManager.saveUncleanedGroups(groupsToClean);
				}else{
				    RubbishScanManager.markAllCleaned(appContext);
				}
				// When nothing is checked, the progress screen opens with size 0 and no animation
				// runs.
				if(groupSize == 0){
				    startCleanProgress(0);
				    break;
				}
				
				chosenList.setVisibility(View.VISIBLE);
				expandableList.setVisibility(View.GONE);
				
				int delay = 400;				
				animHandler.sendEmptyMessageDelayed(1001, delay);
				// The duration is 400 + count × 450 - 200 ms, with count capped at 3, for example
				// 5 checked items give 1550 ms and 1 item gives 650 ms.
				int count = groupSize >= 3 ? 3 : groupSize;
				sizeAnimator = ValueAnimator.ofFloat(totalSize, 0);
				sizeUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public final void onAnimationUpdate(ValueAnimator animation) {
                        // Each frame truncates the float to a long and pushes it to the counter
                        // through 102, so the size counts down to 0.
                        final float value = (Float) animation.getAnimatedValue();
                        totalSize = Long.valueOf(new Float(value).longValue());
                        displayedSize = totalSize;
                        uiHandler.obtainMessage(102).sendToTarget();
                    }
                };
				sizeAnimator.addUpdateListener(sizeUpdateListener);
				sizeAnimator.addListener(new AnimatorListenerAdapter(){
				    @Override
				    public void onAnimationEnd(Animator animation){
				        // Marks the end of row removal and asks for the shrink; 1004 defers it
				        // while a row slide is still running.
				        chosenDone = true;
				        animHandler.obtainMessage(1004).sendToTarget();
				    }
				});
				sizeAnimator.setDuration(delay + count * 450 - 200);
				sizeAnimator.start();
				// The clean queue is handed over at once, while the animations are still running.
				CleanTaskManager.addTaskGroup(cleanQueue);
				break;
			case CLEAN_STEP_CLEANING:
				cleanButton.setVisibility(View.GONE);
				// The progress screen opens at once with the current selected size.
				startCleanProgress(selectedSize);
				break;
			default:
				break;
			}
        }
	}
    
    /**
     * Called from onCreate, onGroupScanned, onClick and animHandler; it launches the progress
     * screen only on the first call but finishes this activity on every call.
     */
    final void startCleanProgress(long junkSize) {
        if (!cleanStarted) {
            final Intent intent = new Intent(appContext, RubbishCleanProgressActivity.class);
            intent.putExtra("junk_size", junkSize);
            // The caller extra is passed on only when it is positive, so the default -1 is never
            // forwarded.
            if (caller > 0) {
                intent.putExtra("caller", caller);
            }
            startActivity(intent);
            cleanStarted = true;
        }
        if (!isFinishing()) {
            finish();
        }
    }
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		RubbishScanManager manager = RubbishScanManager.getInstance(getApplicationContext());
		// The same listener object added in scanHandler is removed under the same lock; it is
		// still null when setup never ran.
		RubbishScanManager.ScanListener listener = scanListener;
		synchronized (manager.listeners) {
			manager.listeners.remove(listener);
		}
		// The shared ScanSession instance is released whenever this activity is destroyed.
		ScanSession.getInstance().release();
	}
	
	@Override
	public void onBackPressed() {
	    // check intent extra: "from outside app"
	    boolean fromOutsideApp = getIntent().getBooleanExtra(
	            "intent_extra_from_outside_app", false);
	    // statistics, unless started by a caller or from outside the app
	    if(caller > 0 ? false : !fromOutsideApp){
	        // Because caller defaults to -1, a plain launch from inside the app logs the exit
	        // event.
	        Analytics.getInstance().onExit(appContext);
	    }
	    finish();
	}
	
	/**
	 * Assigned on scanHandler's looper when message 10001 runs, and read by onDestroy for removal.
	 */
	RubbishScanManager.ScanListener scanListener = null;
    ObjectAnimator pulseAnimator = null;
	@Override
	public final void onSelectedSizeChanged(long increment) {
        uiHandler.obtainMessage(106, String.valueOf(increment)).sendToTarget();
	}
}
