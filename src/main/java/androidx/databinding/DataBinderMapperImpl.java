package androidx.databinding;

/**
 * The app's root binder mapper, which {@link DataBindingUtil} instantiates by this exact name.
 * It joins the androidx base-adapters mapper and the mappers of the app's modules; every module
 * mapper adds its own dependencies (base adapters and the common layer) through
 * collectDependencies, and MergedDataBinderMapper keeps each mapper class once.
 *
 * <p>The module mappers are named rather than referenced, so they are loaded the first time a
 * layout, tag or BR id is not found among the mappers already added (MergedDataBinderMapper's
 * feature-mapper lookup); a name whose class is absent is skipped.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    /** Module mappers, one per module package that has data-binding layouts or BR ids. */
    static final String[] MODULE_MAPPERS = {
            "com.garsaren.glow.common.util.DataBinderMapperImpl",
            "com.garsaren.glow.business.ad.impl.DataBinderMapperImpl",
            "com.garsaren.glow.business.conversation.impl.DataBinderMapperImpl",
            "com.garsaren.glow.business.discovery.impl.DataBinderMapperImpl",
            "com.garsaren.glow.business.guide.impl.DataBinderMapperImpl",
            "com.garsaren.glow.business.home.impl.DataBinderMapperImpl",
            "com.garsaren.glow.business.notice.impl.DataBinderMapperImpl",
            "com.garsaren.glow.business.npc.impl.DataBinderMapperImpl",
            "com.garsaren.glow.business.share.impl.DataBinderMapperImpl",
            "com.garsaren.glow.business.topic.impl.DataBinderMapperImpl",
            "com.garsaren.glow.business.ugc.impl.DataBinderMapperImpl",
            "com.garsaren.glow.business.user.impl.DataBinderMapperImpl",
            "com.garsaren.glow.business.web.impl.DataBinderMapperImpl",
    };

    DataBinderMapperImpl() {
        addMapper(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        for (String mapper : MODULE_MAPPERS) {
            // addMapper(String) takes a module's package and appends ".DataBinderMapperImpl" itself.
            addMapper(mapper.substring(0, mapper.lastIndexOf('.')));
        }
    }
}
