/*
 * Requests a generated NPC description, passing the gender and a default of 1 to
 * IntUtils.orDefault. On the fast main dispatcher, a non-null result with valid setting text fills
 * the setting, short and detail inputs, updates the description and calls onDone. Otherwise only
 * the state is reset. Both paths set generating to true and state to a new TextContent.
 */
package unnamed

import kotlinx.coroutines.withContext

internal suspend fun UgcNpcViewModel.settingDescGenerateCoroutine(onDone: () -> Unit) {
    val avatarDesc = NpcRepository.instance.generateNpcDesc(IntUtils.orDefault(gender.value, 1))
    if (avatarDesc != null && avatarDesc.settingDesc.isValid()) {
        withContext(AppDispatchers.getFastMainScope()) {
            settingDescResultAvatarCoroutine(avatarDesc, onDone)
        }
    } else {
        withContext(AppDispatchers.getFastMainScope()) {
            settingDescErrorCoroutine()
        }
    }
}

suspend fun UgcNpcViewModel.settingDescResultAvatarCoroutine(avatarDesc: AvatarDescSource, onDone: () -> Unit) {
    settingDescInput.value = avatarDesc.settingDesc
    shortDescInput.value = avatarDesc.shortDesc
    detailDescInput.value = avatarDesc.detailDesc
    generating.value = true
    state.value = TextContent()
    updateDesc(avatarDesc)
    onDone()
}

suspend fun UgcNpcViewModel.settingDescErrorCoroutine() {
        generating.value = true
        state.value = TextContent()
}
