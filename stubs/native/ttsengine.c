/* Stand-in for the device library "ttsengine" (SynthProxy, the Chinese engine): see tts_standin.h. */
#include "tts_standin.h"

TTS_STANDIN(com_wellelor_texttospeechservice_SynthProxy)
