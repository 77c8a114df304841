/* Stand-in for the device library "ttsengine3" (BYTTS3SynthProxy, the engine 3 Chinese engine): see tts_standin.h. */
#include "tts_standin.h"

TTS_STANDIN(com_wellelor_bytts3service_BYTTS3SynthProxy)
