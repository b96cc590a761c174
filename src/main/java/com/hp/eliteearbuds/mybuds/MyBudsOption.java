/*
 * Pairs a drawable resource id with a string resource id and adds a mutable enabled flag that
 * starts true. equals, hashCode and toString look only at the two ids.
 */
package com.hp.eliteearbuds.mybuds;

public final class MyBudsOption {
   private final int iconId;
   private final int nameId;
   private boolean enabled;

   public final int getIconId() {
      return this.iconId;
   }

   public final int getNameId() {
      return this.nameId;
   }

   public final boolean isEnabled() {
      return this.enabled;
   }

   public final void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   public MyBudsOption(int iconId, int nameId) {
      this.iconId = iconId;
      this.nameId = nameId;
      // New options start enabled, so the adapters show them in the normal style until
      // setEnabled(false) is called.
      this.enabled = true;
   }

   // The enabled flag is not part of equality
   @Override
   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof MyBudsOption) {
            MyBudsOption option = (MyBudsOption)other;
            if (this.iconId == option.iconId && this.nameId == option.nameId) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public int hashCode() {
      // Computes iconId*31 + nameId, so iconId 2 and nameId 5 give 67. Because enabled is left
      // out, toggling it keeps an option's hash and equality, and the option stays findable in
      // hashed collections.
      int hash = this.iconId;
      return hash * 31 + this.nameId;
   }

   @Override
   public String toString() {
      return "MyBudsOption(iconId=" + this.iconId + ", nameId=" + this.nameId + ")";
   }
}
