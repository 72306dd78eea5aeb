/*
 * Copies the "pdf_refer" and "pdf_refer_detail" argument strings into the refer and referDetail
 * fields of a ToolLocalDocumentFragment. The target must already have arguments set when ARouter
 * injects it.
 */
package cn.norvavio.pdf.document.tooldocument.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class ToolLocalDocumentFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ToolLocalDocumentFragment substitute = (ToolLocalDocumentFragment)target;
    substitute.refer = substitute.getArguments().getString("pdf_refer");
    substitute.referDetail = substitute.getArguments().getString("pdf_refer_detail");
  }
}
