/*
 * Base page renderer that paints subclass content plus decorations, keeps listener lists and owns
 * a lazily built page indicator. Decors come from PageDecorMgr and are kept in one of two maps
 * chosen by DecorLayer. Each gets onShow when stored and onHide when removed or when dispose()
 * clears the maps. Only the view-layer map is painted, after drawContent, and only while
 * visibleRect is non-empty. dispose() releases the decors and nulls the maps, lists, view and
 * indicator.
 */
package cn.norvavio.pdf.viewer.reader.render;

import android.graphics.Canvas;
import android.graphics.Rect;

import cn.norvavio.base.lifecycle.Disposable;
import cn.norvavio.moffice.pdf.core.color.ReadBackground;
import cn.norvavio.pdf.share.util.MainHandler;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.PageRenderer;
import cn.norvavio.pdf.viewer.reader.decor.DecorKey;
import cn.norvavio.pdf.viewer.reader.decor.DecorListener;
import cn.norvavio.pdf.viewer.reader.decor.PageDecor;
import cn.norvavio.pdf.viewer.reader.decor.PageDecorMgr;
import cn.norvavio.pdf.viewer.reader.selection.SelectionRenderer;
import cn.norvavio.pdf.viewer.reader.indicator.PageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class PageDecorator implements PageRenderer, Disposable {
   protected PDFRenderView renderView;
   protected int displayMode;
   protected ReadBackground background;
   private PageIndicator indicator;
   private SelectionRenderer decorHandle;
   private ArrayList<RenderListener> renderListeners = new ArrayList<RenderListener>();
   private ArrayList<DrawListener> drawListeners = new ArrayList<DrawListener>();
   protected HashMap<DecorKey, PageDecor> decorViews;
   protected HashMap<DecorKey, DecorListener> decorPages;
   protected Rect visibleRect;

   private void releaseDecors(HashMap<DecorKey, ? extends PageDecor> decors) {
      if (decors != null && !decors.isEmpty()) {
         // Each stored decor gets onHide with this renderer before the map is emptied. Null values
         // are skipped.
         Iterator<DecorKey> keyIterator = decors.keySet().iterator();

         while(keyIterator.hasNext()) {
            DecorKey key = keyIterator.next();
            PageDecor decor = decors.get(key);
            if (decor != null) {
               decor.onHide(this);
            }
         }

         decors.clear();
      }

   }

   private PageIndicator getIndicator() {
      if (this.indicator == null) {
         // The dismiss callback posts the redraw to the main handler. It checks renderView again
         // inside the runnable because dispose() may null it between posting and running.
         this.indicator = new PageIndicator(this.renderView, new PageIndicator.DismissListener() {
            @Override
            public void onDismiss() {
               if (PageDecorator.this.renderView != null) {
                  MainHandler.getInstance().post(new Runnable() {
                     @Override
                     public void run() {
                        PDFRenderView renderView = PageDecorator.this.renderView;
                        if (renderView != null) {
                           renderView.requestRender();
                        }

                     }
                  });
               }

            }
         });
      }

      return this.indicator;
   }

   public void addRenderListener(RenderListener listener) {
      this.renderListeners.add(listener);
   }

   public void addDrawListener(DrawListener listener) {
      this.drawListeners.add(listener);
   }

   /**
    * With force, a render is also requested at once.
    */
   public void showIndicator(boolean force) {
      this.getIndicator().show();
      if (force) {
         PDFRenderView renderView = this.renderView;
         if (renderView != null) {
            renderView.requestRender();
         }
      }

   }

   public void drawIndicator(Canvas canvas, int x, int y, int pageIndex) {
      // Draws nothing until showIndicator has created the indicator. This path never creates it.
      PageIndicator indicator = this.indicator;
      if (indicator != null) {
         indicator.draw(canvas, x, y, pageIndex);
      }

   }

   protected void drawDecors(Canvas canvas, Rect page) {
      Iterator<Map.Entry<DecorKey, PageDecor>> entryIterator = this.decorViews.entrySet().iterator();

      while(entryIterator.hasNext()) {
         Map.Entry<DecorKey, PageDecor> entry = entryIterator.next();
         entry.getValue().draw(canvas, page);
      }

   }

   public void removeDecor(DecorKey key, PageDecor.DecorLayer layer) {
      PageDecor decor;
      switch(layer) {
      // Each layer has its own map, so removing a key from the wrong layer leaves it in place and
      // calls no onHide.
      case decor_view:
         decor = this.decorViews.remove(key);
         break;
      case decor_page:
         decor = this.decorPages.remove(key);
         break;
      default:
         decor = null;
         break;
      }

      if (decor != null) {
         decor.onHide(this);
      }

   }

   public void removeDrawListener(DrawListener listener) {
      this.drawListeners.remove(listener);
   }

   public void setDisplayMode(int mode) {
      // Modes below 1 are raised to 1, so 0 or -5 become 1 before the background is looked up.
      if (mode < 1) {
         mode = 1;
      }

      this.displayMode = mode;
      this.background = ReadBackground.getBGFromMode(mode);
   }

   @Override
   public void dispose() {
      // Decors are released while renderView is still set, before the references below are nulled.
      this.releaseDecors(this.decorPages);
      this.releaseDecors(this.decorViews);
      this.renderListeners.clear();
      this.drawListeners.clear();
      SelectionRenderer decorHandle = this.decorHandle;
      if (decorHandle != null) {
         decorHandle.dispose();
         this.decorHandle = null;
      }

      this.renderListeners = null;
      this.drawListeners = null;
      this.decorPages = null;
      this.decorViews = null;
      this.renderView = null;
      this.indicator = null;
   }

   @Override
   public void draw(Canvas canvas, Rect page) {
      // An empty visible area skips both content and decors.
      if (!this.visibleRect.isEmpty()) {
         this.drawContent(canvas, page);
         this.drawDecors(canvas, page);
      }

   }

   public PageDecor addDecor(DecorKey key, PageDecor.DecorLayer layer) {
      // A new decor is created on every call. If the key is already stored in that layer, the
      // stored decor stays and the new one is returned without onShow.
      PageDecor decor = PageDecorMgr.getInstance().createDecor(key);
      if (decor == null) {
         return null;
      } else {
         switch(layer) {
         case decor_view:
            if (!this.decorViews.containsKey(key)) {
               this.decorViews.put(key, decor);
               decor.onShow(this);
            }
            break;
         case decor_page:
            // The page layer accepts only decors that implement DecorListener. Others are returned
            // but neither stored nor shown.
            if (!this.decorPages.containsKey(key) && decor instanceof DecorListener) {
               this.decorPages.put(key, (DecorListener)decor);
               decor.onShow(this);
            }
            break;
         default:
            break;
         }

         return decor;
      }
   }

   /**
    * Subclasses paint the page itself here. draw() calls it before the view-layer decors.
    */
   public abstract void drawContent(Canvas canvas, Rect page);
}
