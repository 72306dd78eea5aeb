/*
 * Fills a RecentlyDocumentActivity's refer and referDetail fields from the "pdf_refer" and
 * "pdf_refer_detail" intent extras when it is injected.
 */
package cn.norvavio.pdf.document.fileBrowse.recentlyDocument;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RecentlyDocumentActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RecentlyDocumentActivity substitute = (RecentlyDocumentActivity)target;
    // When there are no extras or a key is missing, each field keeps its current value. Launching
    // through startWithReferrer always sets both keys, so its empty strings replace the default
    // referDetail.
    substitute.refer = substitute.getIntent().getExtras() == null ? substitute.refer : substitute.getIntent().getExtras().getString("pdf_refer", substitute.refer);
    substitute.referDetail = substitute.getIntent().getExtras() == null ? substitute.referDetail : substitute.getIntent().getExtras().getString("pdf_refer_detail", substitute.referDetail);
  }
}
