/*
 * When ARouter injects an EditPictureFragment, copies the "pdf_refer" and "pdf_refer_detail"
 * strings from its arguments Bundle into its refer and referDetail fields.
 */
package cn.norvavio.pdf.picture.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class EditPictureFragment$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        this.serializationService = ARouter.getInstance().navigation(SerializationService.class);
        // The target must be an EditPictureFragment with an arguments Bundle set, or the cast or
        // getString call throws.
        EditPictureFragment substitute = (EditPictureFragment) target;
        substitute.refer = substitute.getArguments().getString("pdf_refer");
        substitute.referDetail = substitute.getArguments().getString("pdf_refer_detail");
    }
}
