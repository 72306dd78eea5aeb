/*
 * Copies the pdf_refer, pdf_refer_detail and fragment_from arguments into the SavePictureFragment
 * fields with the matching @Autowired names. The target's arguments bundle must be non-null.
 */
package cn.norvavio.pdf.picture.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SavePictureFragment$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        SavePictureFragment t = (SavePictureFragment) target;
        t.refer = t.getArguments().getString("pdf_refer");
        t.referDetail = t.getArguments().getString("pdf_refer_detail");
        t.fragmentFrom = t.getArguments().getString("fragment_from");
    }
}
