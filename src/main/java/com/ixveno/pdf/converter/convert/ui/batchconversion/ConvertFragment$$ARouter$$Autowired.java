/*
 * Fills ConvertFragment's refer and referDetail fields from its arguments bundle, under the keys
 * "pdf_refer" and "pdf_refer_detail", when ARouter injects the fragment; getArguments() is used
 * without a null check, so the fragment needs an arguments bundle.
 */
package com.ixveno.pdf.converter.convert.ui.batchconversion;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ConvertFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ConvertFragment substitute = (ConvertFragment)target;
    substitute.refer = substitute.getArguments().getString("pdf_refer");
    substitute.referDetail = substitute.getArguments().getString("pdf_refer_detail");
  }
}
