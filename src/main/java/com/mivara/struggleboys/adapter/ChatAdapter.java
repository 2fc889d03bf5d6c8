/*
 * Drives a chat message list: each MyRow in the shared MyData is mapped to a view type from its
 * messageType and messageOut fields, a matching layout is inflated or recycled with a view holder,
 * and the avatar, time header, body and send status are bound. Every mutator (removeData, both
 * addData overloads, updateStatus) reruns prepareData before notifyDataSetChanged, so the
 * messagePeriod flag that decides whether a timestamp header shows is recomputed over the whole
 * list. Avatar and resend clicks come back to onClick through row tags set while binding; resend
 * goes to an OnMessageSentFailedListener and avatar taps open a person or company profile.
 */
package com.mivara.struggleboys.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivara.struggleboys.R;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.tab_5.company.CompanyInfoActivity;
import com.mivara.struggleboys.tab_5.personal.MyPersonInfoActivity;
import com.mivara.struggleboys.util.EmojFaceMap;
import com.mivara.struggleboys.util.FriendlyDate;
import com.mivara.struggleboys.util.MyData;
import com.mivara.struggleboys.util.MyRow;
import com.mivara.struggleboys.util.Utils;
import com.mivara.struggleboys.view.RoundImageViewZ;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Compared against a row's messageStatus in bindViewHolderText; only outgoing text rows read
     * it.
     */
    public static final int STATUS_SENT_JUST = 17;
    public static final int STATUS_SENT_SUCC = 18;
    public static final int STATUS_SENT_FAIL = 19;
    /**
     * View-type ids returned by getItemViewType: odd values are outgoing (messageOut true), even
     * values incoming, and 0 covers any other messageType.
     */
    public static final int VIEW_TYPE_TEXT_1 = 1;
    public static final int VIEW_TYPE_TEXT_2 = 2;
    public static final int VIEW_TYPE_VOICE_1 = 3;
    public static final int VIEW_TYPE_VOICE_2 = 4;
    public static final int VIEW_TYPE_IMAGE_1 = 5;
    public static final int VIEW_TYPE_IMAGE_2 = 6;
    /**
     * Lazily matches a bracketed run of non-whitespace, so "[a][b]" gives two matches "[a]" and
     * "[b]" rather than one; group(0) keeps the brackets and is the key looked up in
     * EmojFaceMap.emojMap.
     */
    public static final Pattern EMOTION_URL = Pattern.compile("\\[(\\S+?)\\]");
    private Context mContext;
    private MyData mData;
    /**
     * Time of the last row that got a timestamp header; set and read only inside prepareData.
     */
    private String mReferredTime;
    /**
     * Pixel bounds for voice bubble width, computed once in the constructor from the display
     * metrics.
     */
    private int mMaxItemWidth;
    private int mMinItemWidth ;
    /**
     * Optional; while null, tapping a resend icon does nothing.
     */
    private OnMessageSentFailedListener mMessageSentFailedListener;

    public interface OnMessageSentFailedListener {
        public void resendMessage(MyRow mRow);
    }

    public void setMessageSentFailedListener(OnMessageSentFailedListener listener) {
        this.mMessageSentFailedListener = listener;
    }

    public ChatAdapter(Context context, MyData data) {
        mContext = context;
        mData = data;
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);        
        DisplayMetrics outMetrics = new DisplayMetrics();  
	    wm.getDefaultDisplay().getMetrics(outMetrics);  
	    // Max width is 70% of screen width and min width 10% of screen height; a 1080x1920 display
	    // gives 756 and 192 pixels.
	    mMaxItemWidth  = (int) (outMetrics.widthPixels * 0.7f);  
	    mMinItemWidth  = (int) (outMetrics.heightPixels* 0.1f);
    }

    /**
     * Grows the bubble linearly from the minimum by one sixtieth of the maximum per unit of
     * length: with 756/192, length 30 gives 192 + 12.6 * 30 = 570 pixels. It edits the view's
     * existing LayoutParams object in place and returns that same object.
     */
    public android.view.ViewGroup.LayoutParams calc(ImageView voiceLengthView,int length){
        android.view.ViewGroup.LayoutParams lParams = voiceLengthView.getLayoutParams();  
        lParams.width = (int) (mMinItemWidth + (mMaxItemWidth/60f * length));  
		return lParams;
    }
    public MyData getData() {
        return mData;
    }

    /**
     * Every mutator reruns prepareData before notifying, so header flags always reflect the rows'
     * new neighbours.
     */
    public void removeData(int position) {
        mData.remove(position);
        prepareData();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so an adapter built with null data shows no rows.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever rows are inserted or removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs every getItemViewType value to lie in 0 to getViewTypeCount()-1; the
        // values returned here are 0 to 6.
        return 12;
    }

    @Override
    public int getItemViewType(int position) {
        // messageType 1 and 2 both render as text, 3 as image and 4 as voice; messageOut picks the
        // outgoing (_1) or incoming (_2) variant.
        MyRow mRow = mData.get(position);
        int msgType = mRow.getInt("messageType");
        boolean isSent = mRow.getBoolean("messageOut");
        switch (msgType) {
            case 1:
            case 2:
                if (isSent) {
                    return VIEW_TYPE_TEXT_1;
                } else {
                    return VIEW_TYPE_TEXT_2;
                }
            case 3:
                if (isSent) {
                    return VIEW_TYPE_IMAGE_1;
                } else {
                    return VIEW_TYPE_IMAGE_2;
                }
            case 4:
                if (isSent) {
                    return VIEW_TYPE_VOICE_1;
                } else {
                    return VIEW_TYPE_VOICE_2;
                }
            default:
                return 0;
        }
    }

    public void addData(MyRow mRow) {
        mData.add(mRow);
        prepareData();
        notifyDataSetChanged();
    }

    public void addData(int position, MyData data) {
        // Inserts the whole batch at the given position, then recomputes headers once for all of
        // it.
        mData.addAll(position, data);
        prepareData();
        notifyDataSetChanged();
    }

    public void updateStatus(MyData data) {
        // Replaces the list reference rather than merging, so later getData calls return this new
        // object.
        mData = data;
        prepareData();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        // The type chooses both the layout to inflate and the holder class stored as tag; ListView
        // only passes back a convertView created for the same type, which keeps the casts in the
        // recycled branch consistent.
        int type = getItemViewType(position);
        MyRow mRow = mData.get(position);
        // New views get a holder filled from findViewById, are bound at once, and keep the holder
        // as their tag for later reuse.
        if (convertView == null) {
            switch (type) {
                case VIEW_TYPE_VOICE_1:
                    ViewHolderVoice1 mViewHolderVoice1 = new ViewHolderVoice1();
                    convertView = mInflater.inflate(R.layout.item_voice_1, null);
                    mViewHolderVoice1.mDateTimeText = (TextView) convertView.findViewById(R.id.item_chat_voice_msg_date);
                    mViewHolderVoice1.mUserImageView = (RoundImageViewZ) convertView.findViewById(R.id.item_chat_voice_msg_icon);
                    mViewHolderVoice1.mVoiceLengthView = (FrameLayout) convertView.findViewById(R.id.item_chat_voice_msg_length);
                    mViewHolderVoice1.mVoiceTextLength = (TextView) convertView.findViewById(R.id.item_chat_voice_msg_text);
                    bindViewHolderVoice(mViewHolderVoice1, mRow);
                    convertView.setTag(mViewHolderVoice1);
                    break;
                case VIEW_TYPE_VOICE_2:
                    ViewHolderVoice2 mViewHolderVoice2 = new ViewHolderVoice2();
                    convertView = mInflater.inflate(R.layout.item_voice_2, null);
                    mViewHolderVoice2.mDateTimeText = (TextView) convertView.findViewById(R.id.item_chat_voice_msg_date);
                    mViewHolderVoice2.mUserImageView = (RoundImageViewZ) convertView.findViewById(R.id.item_chat_voice_msg_icon);
                    mViewHolderVoice2.mVoiceLengthView = (FrameLayout) convertView.findViewById(R.id.item_chat_voice_msg_length);
                    mViewHolderVoice2.mVoiceTextLength = (TextView) convertView.findViewById(R.id.item_chat_voice_msg_text);
                    bindViewHolderVoice(mViewHolderVoice2, mRow);
                    convertView.setTag(mViewHolderVoice2);
                    break;
                case VIEW_TYPE_TEXT_1:
                    ViewHolderText1 mViewHolderText1 = new ViewHolderText1();
                    convertView = mInflater.inflate(R.layout.item_text_1, null);
                    mViewHolderText1.mDateTimeText = (TextView) convertView.findViewById(R.id.item_chat_text_msg_date);
                    mViewHolderText1.mUserImageView = (RoundImageViewZ) convertView.findViewById(R.id.item_chat_text_msg_icon);
                    mViewHolderText1.mMsgContent = (TextView) convertView.findViewById(R.id.item_chat_text_msg_content);
                    // Only the outgoing text layout has a status icon; ViewHolderText2 leaves
                    // mStatusImageView null, and bindViewHolderText reads it only for
                    // ViewHolderText1.
                    mViewHolderText1.mStatusImageView = (ImageView) convertView.findViewById(R.id.item_chat_text_msg_status);
                    bindViewHolderText(mViewHolderText1, mRow);
                    convertView.setTag(mViewHolderText1);
                    break;
                case VIEW_TYPE_TEXT_2:
                    ViewHolderText2 mViewHolderText2 = new ViewHolderText2();
                    convertView = mInflater.inflate(R.layout.item_text_2, null);
                    mViewHolderText2.mDateTimeText = (TextView) convertView.findViewById(R.id.item_chat_text_msg_date);
                    mViewHolderText2.mUserImageView = (RoundImageViewZ) convertView.findViewById(R.id.item_chat_text_msg_icon);
                    mViewHolderText2.mMsgContent = (TextView) convertView.findViewById(R.id.item_chat_text_msg_content);
                    bindViewHolderText(mViewHolderText2, mRow);
                    convertView.setTag(mViewHolderText2);
                    break;
                default:
                    // Image types and type 0 get a bare View with no holder and no content.
                    convertView = new View(mContext);
                    break;
            }
        } else {
            // Recycled views reuse the holder from their tag and are rebound; types without a
            // holder return the recycled view unchanged.
            switch (type) {
                case VIEW_TYPE_TEXT_1:
                    ViewHolderText1 mViewHolderText1 = (ViewHolderText1) convertView.getTag();
                    bindViewHolderText(mViewHolderText1, mRow);
                    break;
                case VIEW_TYPE_TEXT_2:
                    ViewHolderText2 mViewHolderText2 = (ViewHolderText2) convertView.getTag();
                    bindViewHolderText(mViewHolderText2, mRow);
                    break;
                case VIEW_TYPE_VOICE_1:
                    ViewHolderVoice1 mViewHolderVoice1 = (ViewHolderVoice1) convertView.getTag();
                    bindViewHolderVoice(mViewHolderVoice1, mRow);
                    break;
                case VIEW_TYPE_VOICE_2:
                    ViewHolderVoice2 mViewHolderVoice2 = (ViewHolderVoice2) convertView.getTag();
                    bindViewHolderVoice(mViewHolderVoice2, mRow);
                    break;
            }
        }
        return convertView;
    }

    /**
     * Marks which rows show a timestamp header. The first row always does; a later row does when
     * Utils.getMinutesBetween from the last header's time to its own is 5 or more, and it then
     * becomes the new reference. Rows at 0, 3, 6 and 12 minutes give true, false, true, true.
     * Comparing with the last header rather than the previous row means messages 2 minutes apart
     * still get a header every third row (0, 6, 12).
     */
    public void prepareData() {
        if (mData != null && mData.size() > 0) {
            MyRow mRow = mData.get(0);
            mRow.put("messagePeriod", true);
            mReferredTime = mRow.getString("messageTime");
            for (int i = 1; i < mData.size(); i++) {
                MyRow m = mData.get(i);
                String referTime = m.getString("messageTime");
                if (Utils.getMinutesBetween(mReferredTime, referTime) >= 5) {
                    m.put("messagePeriod", true);
                    mReferredTime = referTime;
                } else
                    m.put("messagePeriod", false);
            }
        }
    }

    /**
     * The holder's class tells outgoing from incoming: outgoing rows show the logged-in user's
     * avatar, userHead when UserInfoVo type is "0" and companyHead otherwise, while incoming rows
     * use the row's contactImage; an empty URL falls back to head_default.
     */
    private void bindViewHolderText(ViewHolderText mViewHolderText, MyRow mRow) {
        if (mViewHolderText instanceof ViewHolderText1) {
            String type = UserInfoVo.getInstance(mContext).type;
            String image;
            if ("0".equals(type)) {

                image = UserInfoVo.getInstance(mContext).userHead;
            } else {
                image = UserInfoVo.getInstance(mContext).companyHead;
            }
            if (TextUtils.isEmpty(image)) {
                mViewHolderText.mUserImageView.setImageResource(R.drawable.head_default);
            } else {
                Utils.setNetImage(mContext, image, mViewHolderText.mUserImageView);
            }
        } else {
            String contactImage = mRow.getString("contactImage");
            if (TextUtils.isEmpty(contactImage)) {
                mViewHolderText.mUserImageView.setImageResource(R.drawable.head_default);
            } else {
                Utils.setNetImage(mContext, contactImage, mViewHolderText.mUserImageView);
            }
        }
        // The row is stored as the avatar's tag so onClick can recover it; rebinding a recycled
        // view overwrites it, keeping tag and row in step.
        mViewHolderText.mUserImageView.setTag(mRow);
        mViewHolderText.mUserImageView.setOnClickListener(this);

        if (mRow.getBoolean("messagePeriod")) {
            String friendlyTime = FriendlyDate.friendlyTime(mRow.getString("messageTime"));
            mViewHolderText.mDateTimeText.setVisibility(View.VISIBLE);
            mViewHolderText.mDateTimeText.setText(friendlyTime);
        } else {
            mViewHolderText.mDateTimeText.setVisibility(View.GONE);
        }
        // Caps the bubble at screen width minus 120dp; longer text wraps inside that width.
        int maxMsgWidth = Utils.getScreenWidth(mContext) - Utils.dpToPx(mContext, 120);
        mViewHolderText.mMsgContent.setMaxWidth(maxMsgWidth);
        // The SPANNABLE buffer type lets the emoji ImageSpans built by toSpannableString render in
        // place.
        mViewHolderText.mMsgContent.setText(toSpannableString(mRow.getString("messageBody")), TextView.BufferType.SPANNABLE);
        if (mViewHolderText instanceof ViewHolderText1) {
            // Just-sent shows a loading drawable and clears any click listener left from a failed
            // row this view held earlier; success hides the icon; any other status, not only
            // STATUS_SENT_FAIL, shows the resend icon and wires it to onClick with the row as tag.
            if (mRow.getInt("messageStatus") == STATUS_SENT_JUST) {
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.drawable_loading_mum);
                mViewHolderText.mStatusImageView.setImageDrawable(drawable);
                mViewHolderText.mStatusImageView.setVisibility(View.VISIBLE);
                mViewHolderText.mStatusImageView.setOnClickListener(null);
            } else if (mRow.getInt("messageStatus") == STATUS_SENT_SUCC) {
                mViewHolderText.mStatusImageView.setVisibility(View.GONE);
            } else { // STATUS_SENT_FAIL
                mViewHolderText.mStatusImageView.setImageResource(R.drawable.ic_msg_resend);
                mViewHolderText.mStatusImageView.setVisibility(View.VISIBLE);
                mViewHolderText.mStatusImageView.setTag(mRow);
                mViewHolderText.mStatusImageView.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View mView) {
        // Both click targets carry their MyRow as tag, set in bindViewHolderText; the view id
        // tells which target was tapped.
        MyRow mRow = (MyRow) mView.getTag();
        int viewId = mView.getId();
        switch (viewId) {
            // resend
            case R.id.item_chat_text_msg_status:
                if (mMessageSentFailedListener != null)
                    mMessageSentFailedListener.resendMessage(mRow);
                break;
            case R.id.item_chat_text_msg_icon:
                // userType 0 opens a person profile and any other value a company profile. The
                // contactId extra is put first and then overwritten with the logged-in user's
                // userPid for outgoing messages, so tapping one's own avatar opens one's own page.
                if(mRow.getInt("userType")==0){
                    String uId=UserInfoVo.getInstance(mContext).userPid;
                    Intent intent =new Intent(mContext,MyPersonInfoActivity.class);
                    intent.putExtra("userPid", mRow.getString("contactId"));//传递userId、或者userPid
                    intent.putExtra("flag",false);
                    intent.putExtra("visitorId", uId);

                    intent.putExtra("editPhotoFlag", false);//编辑个人照片页面为false
                    if(mRow.getBoolean("messageOut")){
                        intent.putExtra("userPid",uId);
                    }
                    intent.putExtra("status", 1);
                    mContext.startActivity(intent);
                }else{
                    Intent intent=new Intent(mContext,CompanyInfoActivity.class);
                    intent.putExtra("companyPid", mRow.getString("contactId"));//传递userId、或者userPid
                    intent.putExtra("flag", false);
                    intent.putExtra("editPhotoFlag", false);//编辑个人照片页面为false
                    // Same override as the person branch: an outgoing message opens the current
                    // user's own company page.
                    if(mRow.getBoolean("messageOut")){
                        intent.putExtra("companyPid", UserInfoVo.getInstance(mContext).userPid);
                    }
                    intent.putExtra("status", 1);
                    mContext.startActivity(intent);
                }

                break;
            default:
                break;
        }
    }

    private void bindViewHolderVoice(ViewHolderVoice mViewHolderChat, MyRow mRow) {
        // content is read as comma-separated fields and the second is parsed as an int; a missing
        // second field throws ArrayIndexOutOfBoundsException and a non-numeric one
        // NumberFormatException.
        String content = mRow.getString("content");
        String[] mArray = content.split(",");
        int len = Integer.parseInt(mArray[1]);
        android.view.ViewGroup.LayoutParams lParams = mViewHolderChat.mVoiceLengthView.getLayoutParams();
        // Same linear rule as calc, applied to the existing LayoutParams; the label then shows the
        // number followed by a double quote, e.g. 12 becomes 12".
        lParams.width = (int) (mMinItemWidth + mMaxItemWidth * len / 60f);
        mViewHolderChat.mVoiceTextLength.setText(len + "\"");
    }

    /**
     * 将消息文本中的表情标签替换为表情图片
     */
    private CharSequence toSpannableString(String str) {

        String text = str;
        // A message that both starts with "[" and ends with "]", such as "[abc]", gets a trailing
        // space appended before matching, so "[abc]" becomes "[abc] ".
        if (str.startsWith("[") && str.endsWith("]")) {
            text = str + " ";
        }

        SpannableString value = SpannableString.valueOf(text);

        Matcher localMatcher = EMOTION_URL.matcher(value);

        while (localMatcher.find()) {
            String emotion = localMatcher.group(0);
            int start = localMatcher.start();
            int end = localMatcher.end();
            // Only matches under 8 characters, brackets included, are looked up: "[abcde]" (7) is
            // tried and "[abcdef]" (8) is skipped. Unknown tags and resources that fail to decode
            // stay as plain text.
            if (end - start < 8) {
                if (EmojFaceMap.emojMap.containsKey(emotion)) {
                    int resId = EmojFaceMap.emojMap.get(emotion);
                    Bitmap map = BitmapFactory.decodeResource(mContext.getResources(), resId);
                    if (map != null) {
                        ImageSpan localImageSpan = new ImageSpan(mContext, map, ImageSpan.ALIGN_BASELINE);
                        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the tag out of
                        // the image span.
                        value.setSpan(localImageSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        return value;
    }

    /**
     * Shared fields let bindViewHolderText serve both directions; the two empty subclasses exist
     * so instanceof can tell outgoing (Text1) from incoming (Text2).
     */
    private abstract class ViewHolderText {
        public TextView mDateTimeText;
        public RoundImageViewZ mUserImageView;
        public TextView mMsgContent;
        public ImageView mStatusImageView;
    }

    private class ViewHolderText1 extends ViewHolderText {
    }

    private class ViewHolderText2 extends ViewHolderText {

    }

    /**
     * Same pattern for voice rows, though bindViewHolderVoice treats both subclasses alike.
     */
    private abstract class ViewHolderVoice {
        public TextView mDateTimeText;
        public RoundImageViewZ mUserImageView;
        public FrameLayout mVoiceLengthView;
        public TextView mVoiceTextLength;

    }

    private class ViewHolderVoice1 extends ViewHolderVoice {
    }

    private class ViewHolderVoice2 extends ViewHolderVoice {
    }
}
