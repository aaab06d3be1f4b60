/*
 * Feeds a RecyclerView from one mixed list in which each entry is either an EffectButton or a
 * NativeAd, and picks the layout and binding for each position from the entry's runtime type.
 * Content rows show the effect's name and bitmap. Tapping a row either deselects it, or selects it
 * and clears the previously selected item through buttonindex; the adapter then reports the result
 * to the EffectButtonListener. Ad rows copy the native ad's headline, call to action and icon into
 * a NativeAdView. The caller's list is kept by reference and read on every count and bind.
 */
package com.velrinix.sketchphotomaker;

import Listener.EffectButtonListener;
import Listener.ImageListener;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.List;

public class EffectButtonAdapter extends RecyclerView.Adapter {

    public List<Object> effectButtons;
    public boolean[] IsbuttonClicked;
    public Context context;
    /**
     * Position of the most recently selected content row, or -1 before any selection; deselecting
     * leaves it unchanged, which is why highlighting also checks the item's flag.
     */
    private int buttonindex = -1;
    public ImageListener imageRetriever;
    public EffectButtonListener effectButtonListener;
    /**
     * View type codes returned by getItemViewType and compared again in onCreateViewHolder and
     * onBindViewHolder.
     */
    int AD_TYPE = 1;
    int CONTENT_TYPE = 0;



    public EffectButtonAdapter(List<Object> effectButtons, Context context, EffectButtonListener listener) {
        this.effectButtons = effectButtons;
        IsbuttonClicked = new boolean[effectButtons.size()];
        this.context = context;
        this.effectButtonListener = listener;
        initializeclickvalue();
    }
    public void initializeclickvalue()
    {
        for(int i=0;i<IsbuttonClicked.length;i++)
        {
            IsbuttonClicked[i] = false;
        }
    }



    @Override
    public int getItemViewType(int position) {
        // Any entry that is not a NativeAd is treated as content and later cast to EffectButton,
        // so the list may hold only these two kinds of object.
        if(effectButtons.get(position)instanceof NativeAd){
            return AD_TYPE;
        }
        return CONTENT_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        if(viewType == AD_TYPE){
            View view= layoutInflater.inflate(R.layout.effect_button_ad,parent,false);
            return new AdViewHolder(view);
        }
        else {
            View view=layoutInflater.inflate(R.layout.effect_button,parent,false);
            return new ButtonViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder mholder, final int position) {


        // The type is taken again from the list, not from the holder, so it matches the holder
        // only while the list is unchanged since the holder was created.
        int viewtype = getItemViewType(position);
        if(viewtype == CONTENT_TYPE)
        {
            final EffectButton effect = (EffectButton) effectButtons.get(position);

            final ButtonViewHolder holder = (ButtonViewHolder) mholder;
            holder.titleName.setText(effect.getFiltername());
            holder.imageHolder.setImageBitmap(effect.getBitmap());
            // The click listener captures this bind's position and item; a recycled holder gets a
            // fresh listener on each bind.
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // Tapping the selected row unhighlights it and asks the listener to remove the
                    // effect, without notifying the adapter.
                    if (effect.isChecked()){
                        holder.titleName.setBackgroundColor(Color.parseColor("#99000000"));
                        effect.setChecked(false);
                        effectButtonListener.OnRemoveEffect();
                    }else {
                        holder.titleName.setBackgroundColor(Color.parseColor("#0096FF"));
                        // Clears the flag of the previous selection so that only one item stays
                        // checked; for example, selecting position 5 after position 2 unchecks
                        // item 2 and sets buttonindex to 5.
                        if(buttonindex>=0)
                        {
                            EffectButton effectButton =(EffectButton) effectButtons.get(buttonindex);
                            if(effectButton.isChecked())
                                effectButton.setChecked(false);

                        }
                        buttonindex = position;
                        // Requests a rebind of all rows so the old row loses its highlight; the
                        // rebind runs on a later layout pass, after the flag below has been set.
                        notifyDataSetChanged();
                        effect.setChecked(true);
                        effectButtonListener.OnClick(effect.getFiltername());
                    }

                }
            });

            // The colour is set on every bind because recycled holders keep the colour of whatever
            // item they showed before.
            if(buttonindex==position&&effect.isChecked())
            {
                holder.titleName.setBackgroundColor(Color.parseColor("#0096FF"));
            }
            else {
                holder.titleName.setBackgroundColor(Color.parseColor("#99000000"));
            }
        }
        else if(viewtype==AD_TYPE){
            NativeAd nativeAd = (NativeAd) effectButtons.get(position);
            AdViewHolder adViewHolder = (AdViewHolder) mholder;
            NativeAdView adView = adViewHolder.getAdView();
            populateNativeAdView(nativeAd,adView);
        }
    }

    @Override
    public int getItemCount() {
        return effectButtons.size();
    }

    public static class ButtonViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageHolder;
        public TextView titleName;
        public RelativeLayout relativeLayout;

        public ImageView getImageHolder() {
            return imageHolder;
        }
        public TextView getTitleName() {
            return titleName;
        }

        public ButtonViewHolder(View itemView) {
            super(itemView);
            imageHolder = itemView.findViewById(R.id.imageView);
            titleName = itemView.findViewById(R.id.textView);
            relativeLayout = itemView.findViewById(R.id.relativeLayout);
        }
    }

    /**
     * Registers the asset views with the NativeAdView and then fills them. The headline view is
     * cast to TextView and the icon view to ImageView, so the layout's ids must hold those widget
     * types.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // Set the ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.native_text));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        // The call-to-action text is written to a separate TextView, not to the view registered as
        // the call-to-action view.
        TextView calltoActionTv = adView.findViewById(R.id.calltoaction);

        adView.setIconView(adView.findViewById(R.id.native_image));

        calltoActionTv.setText(nativeAd.getCallToAction());
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());


        NativeAd.Image icon = nativeAd.getIcon();

        // INVISIBLE rather than GONE keeps the icon's space, so the ad row's layout does not shift
        // when an ad has no icon.
        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Looks up the NativeAdView once per inflated ad row, so binding does not repeat the lookup.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        public NativeAdView adView;

        AdViewHolder(View view) {
            super(view);

             adView = view.findViewById(R.id.ad_view);

        }
        public NativeAdView getAdView() {
            return adView;
        }

    }

}
