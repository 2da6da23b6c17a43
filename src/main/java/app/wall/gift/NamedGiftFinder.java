/*
 * Selects a gift by target first: select scans for the first entry whose target equals the name.
 * If none matches, it falls back to the base package-name match on the optional key, which is null
 * unless given.
 */
package app.wall.gift;

import com.prisario.appwall.GiftEntity;

import java.util.Iterator;
import java.util.List;

public class NamedGiftFinder extends BaseGiftFinder {
   private final String nameKey;

   public NamedGiftFinder(String name) {
      this(name, null);
   }

   @Override
   public Object select(List list) {
      return this.findGift(list);
   }

   @Override
   public GiftEntity findGift(List list) {
      Iterator it = list.iterator();

      while (it.hasNext()) {
         GiftEntity gift = (GiftEntity)it.next();
         // Needs a non-null name; a null one throws on the first element. An empty list goes
         // straight to the fallback.
         if (this.nameKey.equals(gift.getTarget())) {
            return gift;
         }
      }

      return super.findGift(list);
   }

   public NamedGiftFinder(String name, String key) {
      super(key);
      this.nameKey = name;
   }
}
