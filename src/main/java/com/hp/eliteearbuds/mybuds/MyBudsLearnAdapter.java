/*
 * Shows a list of MyBudsOption items, given once to the constructor, as rows inflated from
 * item_my_buds_learn with an image and a label. Unlike MyBudsAdapter, all binding happens in
 * onBindViewHolder, and the holder is a static class that only caches its views. There is no
 * enabled styling here. Clicking a row passes the option's name resource id to the listener given
 * through setOnItemClickListener, read at click time.
 */
package com.hp.eliteearbuds.mybuds;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.hp.eliteearbuds.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

public final class MyBudsLearnAdapter extends RecyclerView.Adapter<MyBudsLearnAdapter.MyBudsLearnViewHolder> {
   /**
    * Kept by reference with no setter, so any change to the list is made by the caller, who must
    * then notify the adapter.
    */
   private final ArrayList<MyBudsOption> myBudsLearnList;
   private Function1<? super Integer, Unit> onItemClickListener;

   @SuppressWarnings("unchecked")
   public final Function1<Integer, Unit> getOnItemClickListener() {
      return (Function1<Integer, Unit>) this.onItemClickListener;
   }

   @Override
   public void onBindViewHolder(MyBudsLearnAdapter.MyBudsLearnViewHolder holder, int position) {
      // Taking the context from the holder's view means the adapter needs no context of its own.
      final Context context = holder.getItemView().getContext();
      Object item = this.myBudsLearnList.get(position);
      final MyBudsOption option = (MyBudsOption) item;
      Drawable icon = AppCompatResources.getDrawable(context, option.getIconId());
      TextView textView = holder.getTextView();
      if (textView != null) {
         int nameId = option.getNameId();
         String name = context != null ? context.getString(nameId) : null;
         textView.setText((CharSequence) name);
      }

      ImageView imageView = holder.getImageView();
      if (imageView != null) {
         // If no drawable was found, null is passed on, which clears the image view.
         imageView.setImageDrawable(icon);
      }

      // The listener is replaced on each bind and captures this position's option, so recycled
      // rows report the item they currently show.
      holder.getItemView().setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View v) {
            Function1<Integer, Unit> listener = MyBudsLearnAdapter.this.getOnItemClickListener();
            if (listener != null) {
               listener.invoke(option.getNameId());
            }

         }
      });
   }

   @Override
   public MyBudsLearnAdapter.MyBudsLearnViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_buds_learn, parent, false);
      return new MyBudsLearnAdapter.MyBudsLearnViewHolder(view);
   }

   public final void setOnItemClickListener(Function1<? super Integer, Unit> listener) {
      this.onItemClickListener = listener;
   }

   @Override
   public int getItemCount() {
      return this.myBudsLearnList.size();
   }

   public MyBudsLearnAdapter(ArrayList<MyBudsOption> myBudsLearnList) {
      super();
      this.myBudsLearnList = myBudsLearnList;
   }

   /**
    * Caches the row view and its image and label children, looked up once at creation, so binding
    * skips repeated findViewById calls.
    */
   public static final class MyBudsLearnViewHolder extends RecyclerView.ViewHolder {
      private final View itemView;
      private final ImageView imageView;
      private final TextView textView;

      public final ImageView getImageView() {
         return this.imageView;
      }

      public final TextView getTextView() {
         return this.textView;
      }

      public MyBudsLearnViewHolder(View itemView) {
         super(itemView);
         this.itemView = itemView;
         // findViewById returns null when the layout lacks the id, which is why the adapter
         // null-checks both getters.
         this.imageView = (ImageView) itemView.findViewById(R.id.myBudsLearnItemImageView);
         this.textView = (TextView) itemView.findViewById(R.id.myBudsLearnItemTextView);
      }

      public final View getItemView() {
         return this.itemView;
      }
   }
}
