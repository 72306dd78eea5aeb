/*
 * When ARouter injects a PreviewPageFragment, copies the strings stored under "pdf_refer" and
 * "pdf_refer_detail" in its argument bundle into its refer and referDetail fields.
 */
package cn.norvavio.pdf.picture.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PreviewPageFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PreviewPageFragment substitute = (PreviewPageFragment)target;
    // A missing key leaves the field null, since Bundle.getString returns null for absent keys.
    substitute.refer = substitute.getArguments().getString("pdf_refer");
    substitute.referDetail = substitute.getArguments().getString("pdf_refer_detail");
  }
}
