/*
 * Copies the "pdf_refer" and "pdf_refer_detail" string extras from the launching intent into the
 * matching PDFTypeDocumentActivity fields when ARouter injects that activity. Each field keeps its
 * current value when the intent has no extras at all or lacks that key, because the field itself
 * is passed as the getString default.
 */
package com.ixveno.pdf.converter.main.document.type;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PDFTypeDocumentActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;
  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PDFTypeDocumentActivity substitute = (PDFTypeDocumentActivity)target;
    substitute.refer = substitute.getIntent().getExtras() == null ? substitute.refer : substitute.getIntent().getExtras().getString("pdf_refer", substitute.refer);
    substitute.referDetail = substitute.getIntent().getExtras() == null ? substitute.referDetail : substitute.getIntent().getExtras().getString("pdf_refer_detail", substitute.referDetail);
  }
}
