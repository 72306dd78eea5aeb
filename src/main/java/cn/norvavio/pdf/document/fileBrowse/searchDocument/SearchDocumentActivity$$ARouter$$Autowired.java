/*
 * Copies intent extras into SearchDocumentActivity's @Autowired fields, using each field's current
 * value as the fallback, so a missing extra leaves the field unchanged. String fields are read
 * from the extras bundle only when that bundle is non-null. The int and boolean fields use the
 * intent's typed getters with the field as the default. These keys must match the names in the
 * activity's annotations and in its start methods.
 */
package cn.norvavio.pdf.document.fileBrowse.searchDocument;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SearchDocumentActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SearchDocumentActivity substitute = (SearchDocumentActivity)target;
    substitute.refer = substitute.getIntent().getExtras() == null ? substitute.refer : substitute.getIntent().getExtras().getString("pdf_refer", substitute.refer);
    substitute.referDetail = substitute.getIntent().getExtras() == null ? substitute.referDetail : substitute.getIntent().getExtras().getString("pdf_refer_detail", substitute.referDetail);
    substitute.fileSuffix = substitute.getIntent().getIntExtra("_converter_file_suffix", substitute.fileSuffix);
    substitute.convertMethod = substitute.getIntent().getExtras() == null ? substitute.convertMethod : substitute.getIntent().getExtras().getString("_converter_method", substitute.convertMethod);
    substitute.isChoose = substitute.getIntent().getBooleanExtra("all_document_choose_mode", substitute.isChoose);
  }
}
