/*
 * Feeds a RecyclerView with MyBudsOption rows inflated from item_my_buds. The list starts empty
 * and is replaced as a whole by setMyBudsList, which triggers a full rebind. Each bind styles the
 * row from the option's enabled flag and installs a click handler. That handler reports the
 * option's name resource id, not its position, to the listener given through
 * setOnItemClickListener. The view holder is an inner class so its click handler can reach the
 * adapter's current listener.
 */
package com.hp.eliteearbuds.mybuds;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.hp.eliteearbuds.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

public final class MyBudsAdapter extends RecyclerView.Adapter<MyBudsAdapter.MyBudsViewHolder> {
   /**
    * Starts empty so getItemCount returns 0 before any list is supplied.
    */
   private ArrayList<MyBudsOption> myBudsList = new ArrayList<>();
   private Function1<? super Integer, Unit> onItemClickListener;

   @SuppressWarnings("unchecked")
   public final Function1<Integer, Unit> getOnItemClickListener() {
      // The stored listener accepts any supertype of Integer, so treating it as taking Integer is
      // enough to invoke it with an id.
      return (Function1<Integer, Unit>) this.onItemClickListener;
   }

   @Override
   public void onBindViewHolder(MyBudsViewHolder holder, int position) {
      Object option = this.myBudsList.get(position);
      holder.bind((MyBudsOption) option);
   }

   @Override
   public MyBudsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_buds, parent, false);
      return new MyBudsViewHolder(view);
   }

   public final void setMyBudsList(ArrayList<MyBudsOption> value) {
      // The given list is kept by reference, and the adapter does not learn of later changes to it
      // on its own.
      this.myBudsList = value;
      this.notifyDataSetChanged();
   }

   public final void setOnItemClickListener(Function1<? super Integer, Unit> listener) {
      this.onItemClickListener = listener;
   }

   @Override
   public int getItemCount() {
      return this.myBudsList.size();
   }

   public final class MyBudsViewHolder extends RecyclerView.ViewHolder {
      private final TextView textView;
      private final Context context;
      private final View itemView;

      public final void bind(final MyBudsOption myBudsOption) {
         // Enabled options get the normal right arrow, disabled ones the disabled variant.
         int arrowRight = myBudsOption.isEnabled() ? R.drawable.ic_arrow_right : R.drawable.ic_arrow_right_disabled;
         Drawable icon = AppCompatResources.getDrawable(this.context, myBudsOption.getIconId());
         Drawable iconRight = AppCompatResources.getDrawable(this.context, arrowRight);
         // Disabled options show a faded icon
         if (icon != null) {
            // 255 is fully opaque and 102 is 40 percent of that.
            icon.setAlpha(myBudsOption.isEnabled() ? 255 : 102);
         }

         TextView label = this.textView;
         if (label != null) {
            Context ctx = this.context;
            int nameId = myBudsOption.getNameId();
            String name = ctx != null ? ctx.getString(nameId) : null;
            label.setText((CharSequence) name);
         }

         label = this.textView;
         if (label != null) {
            // Puts the option icon at the start and the arrow at the end of the label; null leaves
            // the top and bottom empty.
            label.setCompoundDrawablesWithIntrinsicBounds(icon, (Drawable)null, iconRight, (Drawable)null);
         }

         // A disabled view does not perform clicks, so the listener below only fires for enabled
         // options.
         this.itemView.setEnabled(myBudsOption.isEnabled());
         // A new listener is set on every bind and captures this option, so a recycled holder
         // reports the option it now shows; the adapter's listener is read at click time, so one
         // set after binding is still used.
         this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
               Function1<Integer, Unit> listener = MyBudsAdapter.this.getOnItemClickListener();
               if (listener != null) {
                  listener.invoke(myBudsOption.getNameId());
               }

            }
         });
      }

      public MyBudsViewHolder(View view) {
         super(view);
         this.itemView = view;
         this.textView = (TextView)view.findViewById(R.id.myBudsItemTextView);
         this.context = view.getContext();
      }
   }
}
