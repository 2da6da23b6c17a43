/*
 * Abstract GiftSelector base that returns the first GiftEntity in a list whose package name equals
 * a fixed key. A null key returns null without scanning; elements must be GiftEntity instances.
 */
package app.wall.gift;

import selector.GiftSelector;

import com.prisario.appwall.GiftEntity;

import java.util.Iterator;
import java.util.List;

public abstract class BaseGiftFinder implements GiftSelector {
   private final String key;

   public BaseGiftFinder(String key) {
      this.key = key;
   }

   public GiftEntity findGift(List list) {
      if (this.key != null) {
         Iterator it = list.iterator();

         while (it.hasNext()) {
            GiftEntity gift = (GiftEntity)it.next();
            if (this.key.equals(gift.getPackageName())) {
               return gift;
            }
         }
      }

      return null;
   }
}
