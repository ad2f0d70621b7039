-- The tests' Corona app: loads the plugin and keeps each ad event as "type", "type!" when isError, "type=param1".
ayext = require "plugin.ayext"
events = {}
function listener(event)
	events[#events + 1] = event.type .. (event.isError and "!" or "") .. (event.param1 and "=" .. event.param1 or "")
end
